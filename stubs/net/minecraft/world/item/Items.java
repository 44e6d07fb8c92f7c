// Stand-in for Minecraft's Items (not the real code): the vanilla items the mod and its tests use.
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.ShulkerBoxBlock;

public final class Items {
    public static final Item AIR = register("air", new Item());
    public static final Item CHEST = block("chest", new Block());
    public static final Item TRAPPED_CHEST = block("trapped_chest", new Block());
    public static final Item BARREL = block("barrel", new Block());
    public static final Item ENDER_CHEST = block("ender_chest", new Block());
    public static final Item SHULKER_BOX = shulker("shulker_box");
    public static final Item COBBLESTONE = block("cobblestone", new Block());
    public static final Item GRAY_STAINED_GLASS_PANE = block("gray_stained_glass_pane", new Block());
    public static final Item ARROW = register("arrow", new Item());
    public static final Item PAPER = register("paper", new Item());
    public static final Item DIAMOND = register("diamond", new Item());
    public static final Item ENDER_PEARL = register("ender_pearl", new Item(16));

    static {
        // These coloured boxes are registered, so they resolve by id, but unlike Minecraft's Items
        // they get no fields.
        for (String color : new String[] {"white", "orange", "magenta", "light_blue", "yellow", "lime", "pink", "gray",
                "light_gray", "cyan", "purple", "blue", "brown", "green", "red", "black"})
            shulker(color + "_shulker_box");
    }

    private Items() {}

    private static Item shulker(String path) { return block(path, new ShulkerBoxBlock()); }

    /** Registers a block under {@code minecraft:path} with its item; shulker boxes stack to 1. */
    private static Item block(String path, Block block) {
        BuiltInRegistries.BLOCK.register(ResourceLocation.withDefaultNamespace(path), block);
        return register(path, new BlockItem(block, block instanceof ShulkerBoxBlock ? 1 : 64));
    }

    private static Item register(String path, Item item) { return BuiltInRegistries.ITEM.register(ResourceLocation.withDefaultNamespace(path), item); }
}
