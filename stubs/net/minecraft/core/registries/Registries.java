// Stand-in for Minecraft's Registries (not the real code): the registry a DeferredRegister fills.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.world.inventory.MenuType;

public final class Registries {
    public static final Registry<MenuType<?>> MENU = BuiltInRegistries.MENU;

    private Registries() {}
}
