// Stand-in for Minecraft's MenuType (not the real code): a kind of menu, with the client factory where it has one.
package net.minecraft.world.inventory;

import javax.annotation.Nullable;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.neoforged.neoforge.network.IContainerFactory;

public class MenuType<T extends AbstractContainerMenu> {
    public static final MenuType<ChestMenu> GENERIC_9x1 = new MenuType<>(null);
    public static final MenuType<ChestMenu> GENERIC_9x2 = new MenuType<>(null);
    public static final MenuType<ChestMenu> GENERIC_9x3 = new MenuType<>(null);
    public static final MenuType<ChestMenu> GENERIC_9x4 = new MenuType<>(null);
    public static final MenuType<ChestMenu> GENERIC_9x5 = new MenuType<>(null);
    public static final MenuType<ChestMenu> GENERIC_9x6 = new MenuType<>(null);
    public static final MenuType<ShulkerBoxMenu> SHULKER_BOX = new MenuType<>(null);
    public static final MenuType<HopperMenu> HOPPER = new MenuType<>(null);

    @Nullable private final IContainerFactory<T> factory;

    public MenuType(@Nullable IContainerFactory<T> factory) { this.factory = factory; }

    /** The client's copy of a menu the server opened, built from the bytes it sent; null without a factory. */
    @Nullable public T create(int id, Inventory inventory, RegistryFriendlyByteBuf buf) { return factory == null ? null : factory.create(id, inventory, buf); }
}
