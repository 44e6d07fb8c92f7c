// Stand-in for Minecraft's Screen (not the real code): a titled screen.
package net.minecraft.client.gui.screens;

import net.minecraft.network.chat.Component;

public class Screen {
    protected final Component title;

    protected Screen(Component title) { this.title = title; }
    public Component getTitle() { return title; }
}
