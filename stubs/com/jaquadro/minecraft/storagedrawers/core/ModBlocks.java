// Stand-in for Storage Drawers' registrations (not the real code): its drawer blocks and upgrade items.
package com.jaquadro.minecraft.storagedrawers.core;

import com.jaquadro.minecraft.storagedrawers.block.BlockCompDrawers;
import com.jaquadro.minecraft.storagedrawers.block.BlockDrawers;
import com.jaquadro.minecraft.storagedrawers.item.ItemUpgrade;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;

/**
 * Registers four drawer blocks, each with a BlockItem, and two upgrade items under the
 * storagedrawers namespace when the class is first loaded.
 */
public final class ModBlocks {
    public static final Item OAK_FULL_DRAWERS_1 = block("oak_full_drawers_1", new BlockDrawers(1));
    public static final Item OAK_FULL_DRAWERS_2 = block("oak_full_drawers_2", new BlockDrawers(2));
    public static final Item OAK_FULL_DRAWERS_4 = block("oak_full_drawers_4", new BlockDrawers(4));
    public static final Item COMPACTING_DRAWERS_3 = block("compacting_drawers_3", new BlockCompDrawers());
    public static final ItemUpgrade STORAGE_UPGRADE = item("iron_storage_upgrade", new ItemUpgrade(2, false));
    public static final ItemUpgrade VOID_UPGRADE = item("void_upgrade", new ItemUpgrade(1, true));

    private ModBlocks() {}

    private static Item block(String path, Block block) {
        BuiltInRegistries.BLOCK.register(ResourceLocation.fromNamespaceAndPath("storagedrawers", path), block);
        return item(path, new BlockItem(block));
    }

    private static <T extends Item> T item(String path, T item) { return BuiltInRegistries.ITEM.register(ResourceLocation.fromNamespaceAndPath("storagedrawers", path), item); }
}
