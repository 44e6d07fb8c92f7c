// Stand-in for Minecraft's MenuType (not the real code): a kind of menu, with the client factory where it has one.
package net.minecraft.world.inventory;

import javax.annotation.Nullable;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.neoforged.neoforge.network.IContainerFactory;

public class MenuType<T extends AbstractContainerMenu> {
    public static final MenuType<ChestMenu> GENERIC_9x1 = chest(1);
    public static final MenuType<ChestMenu> GENERIC_9x2 = chest(2);
    public static final MenuType<ChestMenu> GENERIC_9x3 = chest(3);
    public static final MenuType<ChestMenu> GENERIC_9x4 = chest(4);
    public static final MenuType<ChestMenu> GENERIC_9x5 = chest(5);
    public static final MenuType<ChestMenu> GENERIC_9x6 = chest(6);
    public static final MenuType<ShulkerBoxMenu> SHULKER_BOX = new MenuType<>((id, inv, buf) -> new ShulkerBoxMenu(id, inv, new SimpleContainer(27)));
    public static final MenuType<HopperMenu> HOPPER = new MenuType<>((id, inv, buf) -> new HopperMenu(id, inv, new SimpleContainer(5)));

    @Nullable private final IContainerFactory<T> factory;

    public MenuType(@Nullable IContainerFactory<T> factory) { this.factory = factory; }

    /** A chest menu type whose client copy has {@code rows} rows over an empty container, as vanilla's. */
    @SuppressWarnings("unchecked")
    private static MenuType<ChestMenu> chest(int rows) {
        MenuType<ChestMenu>[] type = new MenuType[1];
        return type[0] = new MenuType<>((id, inv, buf) -> new ChestMenu(type[0], id, inv, new SimpleContainer(rows * 9), rows));
    }

    /** The client's copy of a menu the server opened, built from the bytes it sent; null without a factory. */
    @Nullable public T create(int id, Inventory inventory, RegistryFriendlyByteBuf buf) { return factory == null ? null : factory.create(id, inventory, buf); }
}
