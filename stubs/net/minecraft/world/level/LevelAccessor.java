// Stand-in for Minecraft's LevelAccessor (not the real code).
package net.minecraft.world.level;

public interface LevelAccessor {
    boolean isClientSide();
}
