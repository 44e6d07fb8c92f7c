// Stand-in for Minecraft's ShulkerBoxBlock (not the real code): marks the shulker box blocks of every colour.
package net.minecraft.world.level.block;

public class ShulkerBoxBlock extends Block {}
