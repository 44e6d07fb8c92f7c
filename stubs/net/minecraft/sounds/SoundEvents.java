// Stand-in for Minecraft's SoundEvents (not the real code): the sounds the mod plays.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

/**
 * This stub lists only these sounds; Minecraft's SoundEvents holds many more.
 */
public final class SoundEvents {
    public static final SoundEvent CHEST_OPEN = of("block.chest.open");
    public static final SoundEvent CHEST_CLOSE = of("block.chest.close");
    public static final SoundEvent BARREL_OPEN = of("block.barrel.open");
    public static final SoundEvent BARREL_CLOSE = of("block.barrel.close");
    public static final SoundEvent SHULKER_BOX_OPEN = of("block.shulker_box.open");
    public static final SoundEvent SHULKER_BOX_CLOSE = of("block.shulker_box.close");
    public static final SoundEvent ENDER_CHEST_OPEN = of("block.ender_chest.open");
    public static final SoundEvent ENDER_CHEST_CLOSE = of("block.ender_chest.close");
    public static final SoundEvent WOODEN_DOOR_OPEN = of("block.wooden_door.open");
    public static final SoundEvent WOODEN_DOOR_CLOSE = of("block.wooden_door.close");
    public static final SoundEvent CHAIN_PLACE = of("block.chain.place");
    public static final SoundEvent ITEM_PICKUP = of("entity.item.pickup");

    private SoundEvents() {}
    private static SoundEvent of(String path) { return new SoundEvent(ResourceLocation.withDefaultNamespace(path)); }
}
