package com.fenvolin.fenvolin.client;

import com.fenvolin.fenvolin.FenvoLin;
import com.fenvolin.fenvolin.HangableKind;
import com.simibubi.create.AllPartialModels;

import dev.engine_room.flywheel.lib.model.baked.PartialModel;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Set;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;

/**
 * Registers the hanging body and rigging models for chain packages, and tracks which item ids
 * are rendered as hanging chests.
 */
public final class ChestModels {

    /**
     * Holds only static state and registration methods; it is never instantiated.
     */
    private ChestModels() {}

    /**
     * Item ids that Create renders as a hanging chain package with one of this mod's models.
     */
    private static final Set<ResourceLocation> CHEST_KEYS = new HashSet<>();

    /** Is this item id registered as a hanging chest? */
    public static boolean isChestKey(ResourceLocation key) {
        return CHEST_KEYS.contains(key);
    }

    /**
     * Each of the sixteen colours needs a matching hanging_<color>_shulker_box model under item/.
     */
    private static final String[] COLORS = {
            "white", "orange", "magenta", "light_blue", "yellow", "lime", "pink", "gray",
            "light_gray", "cyan", "purple", "blue", "brown", "green", "red", "black"
    };

    /**
     * Drawer item paths that have their own model under item/hanging_drawers/.
     */
    private static Set<String> staticDrawers;

    /**
     * Registers models for non-vanilla drawers, barrels, chests and shulker boxes.
     */
    public static void registerModded() {
        // One rigging model instance is shared by every entry registered here.
        PartialModel rigging = model("item/hanging_chest_rigging");
        for (Item item : BuiltInRegistries.ITEM) {
            ResourceLocation id = BuiltInRegistries.ITEM.getKey(item);
            // Only block items can be hung, so every other item is skipped before the kind checks.
            if (!(item instanceof BlockItem)) continue;

            if (HangableKind.isSophisticated(id)) {
                String p = id.getPath();
                // "barrel" is tested before "shulker_box", so a path containing both gets the
                // barrel model. Any other match gets the chest model.
                String m = p.contains("barrel") ? "hanging_barrel"
                        : p.contains("shulker_box") ? "hanging_ss_shulker_box" : "hanging_chest";
                add(id, model("item/" + m), rigging);
            } else if (HangableKind.isDrawer(id)) {
                add(id, drawerModel(id), rigging);
            }
        }
    }

    /**
     * Drawers listed in the bundled {@code hanging_drawers.txt} get their own model; all others
     * fall back to the shared {@code hanging_drawer} model.
     */
    private static PartialModel drawerModel(ResourceLocation id) {
        // The list is read once, on first use. If the resource is missing or unreadable, the set
        // stays empty and every drawer falls back to the shared model; a failed read is not
        // retried.
        if (staticDrawers == null) {
            staticDrawers = new HashSet<>();
            try (InputStream in = ChestModels.class.getResourceAsStream(
                    "/assets/fenvolin/hanging_drawers.txt")) {
                if (in != null) {
                    BufferedReader r = new BufferedReader(
                            new InputStreamReader(in, StandardCharsets.UTF_8));
                    String line;
                    while ((line = r.readLine()) != null) {
                        // Lines are trimmed and blank lines skipped, so stray whitespace in the
                        // file does not break a match.
                        if (!line.isBlank()) staticDrawers.add(line.trim());
                    }
                }
            } catch (Exception e) {
                FenvoLin.LOGGER.warn("Could not read hanging drawer list", e);
            }
        }
        // Matching uses the path only. Drawers with the same path in different namespaces
        // therefore get the same model.
        return model(staticDrawers.contains(id.getPath())
                ? "item/hanging_drawers/" + id.getPath() : "item/hanging_drawer");
    }

    /**
     * Marks an item id as a hanging chest without registering any models.
     */
    public static void markChestKey(ResourceLocation key) {
        CHEST_KEYS.add(key);
    }

    public static void register() {
        PartialModel rigging = model("item/hanging_chest_rigging");

        add(Items.CHEST, "hanging_chest", rigging);
        add(Items.TRAPPED_CHEST, "hanging_trapped_chest", rigging);
        add(Items.ENDER_CHEST, "hanging_ender_chest", rigging);
        add(Items.BARREL, "hanging_barrel", rigging);
        add(Items.SHULKER_BOX, "hanging_shulker_box", rigging);
        for (String color : COLORS) {
            // withDefaultNamespace gives minecraft ids, for example "white" becomes
            // minecraft:white_shulker_box.
            add(BuiltInRegistries.ITEM.get(ResourceLocation.withDefaultNamespace(color + "_shulker_box")),
                    "hanging_" + color + "_shulker_box", rigging);
        }
    }

    private static void add(Item item, String modelName, PartialModel rigging) {
        add(BuiltInRegistries.ITEM.getKey(item), model("item/" + modelName), rigging);
    }

    private static void add(ResourceLocation key, PartialModel body, PartialModel rigging) {
        // isChestKey reads this set, and ChestSwingHandler uses it to choose packages. An id
        // placed in the model maps but not here would render but never swing.
        CHEST_KEYS.add(key);
        AllPartialModels.PACKAGES.put(key, body);
        AllPartialModels.PACKAGE_RIGGING.put(key, rigging);
    }

    private static PartialModel model(String path) {
        return PartialModel.of(ResourceLocation.fromNamespaceAndPath("fenvolin", path));
    }
}
