// Stand-in for Minecraft's SoundSource (not the real code): the volume category of a sound.
package net.minecraft.sounds;

public enum SoundSource { BLOCKS, PLAYERS }
