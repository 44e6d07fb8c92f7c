/*
 * Loads the mod once for the whole class while capturing standard error, then checks what the mod
 * registers. It looks for four serverbound payloads, two menus, package models keyed by vanilla
 * and modded storage item ids, and the load message in the captured output. The model checks also
 * require that every registered package and rigging model actually resolves.
 */
package com.fenvolin.fenvolin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fenvolin.fenvolin.client.ChestModels;
import com.fenvolin.fenvolin.gui.GuiMenus;
import com.simibubi.create.AllPartialModels;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** J1: the stand-in loader loads the mod for the client and the mod registers what it offers. */
class LoadModTest {
    /**
     * Static, so the output written during the one-time load can still be read by the test method.
     */
    private static final ByteArrayOutputStream LOG = new ByteArrayOutputStream();

    @BeforeAll
    static void load() {
        PrintStream err = System.err;
        // An autoflushing stream makes every write land in LOG at once. The finally block restores
        // the real stream even if loading throws.
        System.setErr(new PrintStream(LOG, true));
        try {
            TestWorld.load();
        } finally {
            System.setErr(err);
        }
    }

    @Test
    void registersPayloadsMenusAndModels() {
        // Compared as a list, so both the registration order and the exact set of payload ids must
        // match.
        assertEquals(List.of("fenvolin:place_chest", "fenvolin:open_chest", "fenvolin:drawer_click", "fenvolin:pick_up_chest"),
            PayloadRegistrar.TO_SERVER.keySet().stream().map(ResourceLocation::toString).toList());
        PayloadRegistrar.TO_SERVER.values().forEach(r -> assertEquals("1", r.version()));

        assertEquals(ResourceLocation.fromNamespaceAndPath("fenvolin", "hung_sophisticated"), BuiltInRegistries.MENU.getKey(GuiMenus.SOPHISTICATED.get()));
        assertEquals(ResourceLocation.fromNamespaceAndPath("fenvolin", "hung_drawers"), BuiltInRegistries.MENU.getKey(GuiMenus.DRAWERS.get()));

        // Vanilla boxes, every shulker colour, and what registerModded found among the other mods' items.
        for (String id : List.of("minecraft:chest", "minecraft:trapped_chest", "minecraft:ender_chest", "minecraft:barrel",
                "minecraft:shulker_box", "minecraft:lime_shulker_box", "minecraft:black_shulker_box",
                "sophisticatedstorage:iron_chest", "sophisticatedstorage:barrel", "storagedrawers:compacting_drawers_3"))
            assertTrue(ChestModels.isChestKey(ResourceLocation.parse(id)), id);
        // An exact count, so registering any extra or missing package model fails here.
        assertEquals(21 + 18 + 4, AllPartialModels.PACKAGES.size());
        // Sophisticated shulker boxes of any tier share one hanging shulker model, shown here with
        // the gold one.
        assertEquals(model("item/hanging_ss_shulker_box"), AllPartialModels.PACKAGES.get(ResourceLocation.parse("sophisticatedstorage:gold_shulker_box")).modelLocation());
        // Drawers listed in hanging_drawers.txt get their own model, the others the shared one.
        assertEquals(model("item/hanging_drawers/oak_full_drawers_4"), AllPartialModels.PACKAGES.get(ResourceLocation.parse("storagedrawers:oak_full_drawers_4")).modelLocation());
        assertEquals(model("item/hanging_drawer"), AllPartialModels.PACKAGES.get(ResourceLocation.parse("storagedrawers:compacting_drawers_3")).modelLocation());
        // Every model named ships with the mod.
        var missing = Minecraft.getInstance().getModelManager().getMissingModel();
        AllPartialModels.PACKAGES.values().forEach(p -> assertNotSame(missing, p.get(), p.modelLocation().toString()));
        AllPartialModels.PACKAGE_RIGGING.values().forEach(p -> assertNotSame(missing, p.get(), p.modelLocation().toString()));

        // The load message is only visible through the standard error captured during load.
        assertTrue(LOG.toString().contains("Chain Chests loaded"), LOG.toString());
    }

    private static ResourceLocation model(String path) {
        return ResourceLocation.fromNamespaceAndPath("fenvolin", path);
    }
}
