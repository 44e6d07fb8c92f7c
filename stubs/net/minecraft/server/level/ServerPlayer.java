// Stand-in for Minecraft's ServerPlayer (not the real code): opens menus, and sends their bytes to the client copy.
package net.minecraft.server.level;

import java.util.OptionalInt;
import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;

public class ServerPlayer extends Player {
    private int containerCounter;

    /** Joins the server that owns the level. */
    public ServerPlayer(ServerLevel level) { super(level); level.getServer().getPlayerList().getPlayers().add(this); }
    public ServerLevel serverLevel() { return (ServerLevel) level; }
    @Override public OptionalInt openMenu(MenuProvider provider) { return openMenu(provider, buf -> {}); }

    /** Builds the menu, makes it the open one, and hands the bytes to this player's client, if one is connected. */
    public OptionalInt openMenu(MenuProvider provider, Consumer<RegistryFriendlyByteBuf> extraData) {
        closeContainer();
        int id = ++containerCounter;
        AbstractContainerMenu menu = provider.createMenu(id, getInventory(), this);
        if (menu == null) return OptionalInt.empty();
        containerMenu = menu;
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf();
        extraData.accept(buf);
        Minecraft mc = Minecraft.getInstance();
        if (mc != null && mc.player != null && mc.player.getUUID().equals(getUUID())) mc.openMenuFromServer(menu.getType(), id, provider.getDisplayName(), buf);
        return OptionalInt.of(id);
    }

    @Override public void closeContainer() {
        super.closeContainer();
        Minecraft mc = Minecraft.getInstance();
        if (mc != null && mc.player != null && mc.player.getUUID().equals(getUUID())) { mc.player.containerMenu = null; mc.screen = null; }
    }
}
