// Stand-in for Storage Drawers' UpgradeData (not the real code): a drawer's few upgrade slots.
package com.jaquadro.minecraft.storagedrawers.block.tile.tiledata;

import com.jaquadro.minecraft.storagedrawers.item.ItemUpgrade;

import net.minecraft.core.NonNullList;
import net.minecraft.world.item.ItemStack;

public class UpgradeData {
    public static final int SLOTS = 5;
    private final NonNullList<ItemStack> upgrades = NonNullList.withSize(SLOTS, ItemStack.EMPTY);

    public ItemStack getUpgrade(int slot) { return upgrades.get(slot); }
    public void setUpgrade(int slot, ItemStack stack) { upgrades.set(slot, stack); }

    /** Any upgrade item, but a unique one only once. */
    public boolean canAddUpgrade(ItemStack stack) {
        if (!(stack.getItem() instanceof ItemUpgrade up)) return false;
        return !up.unique || upgrades.stream().noneMatch(s -> s.is(stack.getItem()));
    }

    /** Puts one of the stack in the first free slot; false when none is free. */
    public boolean addUpgrade(ItemStack stack) {
        for (int i = 0; i < SLOTS; i++)
            if (upgrades.get(i).isEmpty()) { upgrades.set(i, stack.copyWithCount(1)); return true; }
        return false;
    }

    /** The product of the storage upgrades' multipliers. */
    public int capacityMultiplier() {
        int m = 1;
        for (ItemStack s : upgrades) if (s.getItem() instanceof ItemUpgrade up) m *= up.capacityMultiplier;
        return m;
    }

    public boolean has(ItemUpgrade upgrade) { return upgrades.stream().anyMatch(s -> s.is(upgrade)); }
}
