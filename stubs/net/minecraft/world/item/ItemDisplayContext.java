// Stand-in for Minecraft's ItemDisplayContext (not the real code).
package net.minecraft.world.item;

public enum ItemDisplayContext { NONE, GUI, GROUND, FIXED }
