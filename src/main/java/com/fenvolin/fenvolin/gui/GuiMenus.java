/*
 * Registers menu types under the fenvolin namespace only for storage mods that are present;
 * otherwise the public holders stay null, which callers check.
 */
package com.fenvolin.fenvolin.gui;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.inventory.MenuType;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModList;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Menu types for opening third-party storage items hung on conveyors. Each is
 * only registered when its mod is loaded (see {@link #sophisticatedLoaded()} /
 * {@link #drawersLoaded()}).
 */
public final class GuiMenus {
    private static final DeferredRegister<MenuType<?>> MENUS =
        DeferredRegister.create(Registries.MENU, "fenvolin");

    public static DeferredHolder<MenuType<?>, ? extends MenuType<?>> SOPHISTICATED;
    public static DeferredHolder<MenuType<?>, ? extends MenuType<?>> DRAWERS;

    private GuiMenus() {}

    public static boolean sophisticatedLoaded() {
        ModList ml = ModList.get();
        // Sophisticated support needs both sophisticatedstorage and sophisticatedcore, and a null
        // ModList counts as not loaded.
        return ml != null && ml.isLoaded("sophisticatedstorage") && ml.isLoaded("sophisticatedcore");
    }

    public static boolean drawersLoaded() {
        ModList ml = ModList.get();
        return ml != null && ml.isLoaded("storagedrawers");
    }

    public static void register(IEventBus modBus) {
        if (sophisticatedLoaded()) {
            SOPHISTICATED = MENUS.register("hung_sophisticated", SophisticatedGui::createType);
        }
        if (drawersLoaded()) {
            DRAWERS = MENUS.register("hung_drawers", DrawerGui::createType);
        }
        // Entries must be added before the register is attached to the mod bus, which is why the
        // conditional calls come first.
        MENUS.register(modBus);
    }
}
