// Stand-in for Minecraft's WoodType (not the real code): a named wood set.
package net.minecraft.world.level.block.state.properties;

public record WoodType(String name) {
    public static final WoodType SPRUCE = new WoodType("spruce");
    public static final WoodType BIRCH = new WoodType("birch");
}
