// Stand-in for Storage Drawers' DrawerInventoryHelper (not the real code): spills a drawer's upgrades and items.
package com.jaquadro.minecraft.storagedrawers.inventory;

import com.jaquadro.minecraft.storagedrawers.api.storage.IDrawer;
import com.jaquadro.minecraft.storagedrawers.api.storage.IDrawerGroup;
import com.jaquadro.minecraft.storagedrawers.block.tile.tiledata.UpgradeData;

import net.minecraft.core.BlockPos;
import net.minecraft.world.Containers;
import net.minecraft.world.level.Level;

public final class DrawerInventoryHelper {
    private DrawerInventoryHelper() {}

    public static void dropUpgradeItems(Level level, BlockPos pos, UpgradeData upgrades) {
        for (int i = 0; i < UpgradeData.SLOTS; i++)
            if (!upgrades.getUpgrade(i).isEmpty()) Containers.dropItemStack(level, pos.getX(), pos.getY(), pos.getZ(), upgrades.getUpgrade(i).copy());
    }

    /** Each drawer's items, a stack at a time. */
    public static void dropInventoryItems(Level level, BlockPos pos, IDrawerGroup group) {
        for (int i = 0; i < group.getDrawerCount(); i++) {
            IDrawer d = group.getDrawer(i);
            while (!d.isEmpty()) Containers.dropItemStack(level, pos.getX(), pos.getY(), pos.getZ(), d.extract(d.getStoredItemStackSize(), false));
        }
    }
}
