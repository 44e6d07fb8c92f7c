/*
 * Binds the SOPHISTICATED menu type to HungStorageScreen during client screen registration,
 * casting the registered type to its HungStorageMenu form.
 */
package com.fenvolin.fenvolin.gui;

import net.minecraft.world.inventory.MenuType;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;

final class SophisticatedClient {
   private SophisticatedClient() {
   }

   static void register(RegisterMenuScreensEvent event) {
      event.register((MenuType<HungStorageMenu>) GuiMenus.SOPHISTICATED.get(), HungStorageScreen::new);
   }
}
