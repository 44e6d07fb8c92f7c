package com.fenvolin.fenvolin.gui;

import com.jaquadro.minecraft.storagedrawers.inventory.ContainerDrawers;
import com.jaquadro.minecraft.storagedrawers.inventory.DrawerScreen;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.MenuType;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;

/**
 * Registers the stock Storage Drawers {@link DrawerScreen} for our hung drawer
 * menu type. Only called when Storage Drawers is loaded, so the classes resolve.
 */
final class DrawerClient {
    private DrawerClient() {}

    static void register(RegisterMenuScreensEvent event) {
        // DRAWERS comes from DrawerGui.createType, and every menu of that type is built by
        // HungDrawerMenu.create, so both casts hold.
        event.register((MenuType<ContainerDrawers>) GuiMenus.DRAWERS.get(), (ContainerDrawers menu, Inventory inv,
                                                 Component title) ->
            new DrawerScreen(menu, inv, title, ((HungDrawerMenu) menu).texture()));
    }
}
