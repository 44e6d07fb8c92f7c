// Stand-in for Storage Drawers' DrawerScreen (not the real code): the drawer menu's screen, drawn with its texture.
package com.jaquadro.minecraft.storagedrawers.inventory;

import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;

public class DrawerScreen extends AbstractContainerScreen<ContainerDrawers> {
    private final ResourceLocation background;

    public DrawerScreen(ContainerDrawers menu, Inventory inventory, Component title, ResourceLocation background) { super(menu, inventory, title); this.background = background; }
    public ResourceLocation background() { return background; }
}
