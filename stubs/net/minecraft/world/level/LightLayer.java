// Stand-in for Minecraft's LightLayer (not the real code).
package net.minecraft.world.level;

public enum LightLayer { SKY, BLOCK }
