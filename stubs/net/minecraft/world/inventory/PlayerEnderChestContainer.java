// Stand-in for Minecraft's PlayerEnderChestContainer (not the real code): a player's own 27 ender slots.
package net.minecraft.world.inventory;

import net.minecraft.world.SimpleContainer;

public class PlayerEnderChestContainer extends SimpleContainer {
    public PlayerEnderChestContainer() { super(27); }
}
