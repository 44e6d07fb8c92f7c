// Stand-in for Sophisticated Core's SophisticatedMenuProvider (not the real code): a menu constructor with a title.
package net.p3pp3rf1y.sophisticatedcore.common.gui;

import net.minecraft.network.chat.Component;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuConstructor;

public class SophisticatedMenuProvider implements MenuProvider {
    private final MenuConstructor constructor;
    private final Component title;

    public SophisticatedMenuProvider(MenuConstructor constructor, Component title) { this.constructor = constructor; this.title = title; }
    @Override public Component getDisplayName() { return title; }
    @Override public AbstractContainerMenu createMenu(int id, Inventory inventory, Player player) { return constructor.createMenu(id, inventory, player); }
}
