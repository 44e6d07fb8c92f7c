/*
 * Checks that a Sophisticated Storage item hung on a Create chain conveyor shows a package model
 * assembled from its data components (wood, main and accent colour, tier) and that this model is
 * built again after a model bake. Each case hangs a stack on the server conveyor at the origin and
 * finds the client's copy of the package by its network id. It then ticks the client so the queued
 * build runs, and reads the model key from the package's physics data. Models are compared through
 * layers, which turns a model into counts of quads per sprite and colour.
 */
package com.fenvolin.fenvolin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fenvolin.fenvolin.client.ChestModels;
import com.simibubi.create.AllPartialModels;
import com.simibubi.create.content.kinetics.chainConveyor.ChainConveyorBlockEntity;
import com.simibubi.create.content.kinetics.chainConveyor.ChainConveyorPackage;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.properties.WoodType;
import net.minecraft.world.phys.Vec3;
import net.neoforged.fml.ModLoader;
import net.neoforged.neoforge.client.event.ModelEvent;

import org.junit.jupiter.api.Test;

/** J12: a hung Sophisticated Storage item gets a package model built from its look. */
class HangingModelTest {
    /**
     * RGB colours for the dye components. In vertex data they appear byte-reversed with full
     * alpha, so BLUE reads ff996633 and RED reads ff0000cc in the layer keys below.
     */
    private static final int BLUE = 0x336699, RED = 0xCC0000;
    /**
     * JUnit makes a new instance for each test, so each test gets its own world and its own
     * conveyor at the origin.
     */
    private final TestWorld w = new TestWorld();
    private final ChainConveyorBlockEntity be = w.conveyor(BlockPos.ZERO);

    @Test
    void physicsDataPointsAtBuiltModelAndRebuildsAfterBake() {
        ItemStack chest = stack("iron_chest", WoodType.SPRUCE, BLUE, RED, null);
        // The model key lives in the client's copy of the package, so the server package returned
        // by hang is swapped for the copy with the same netId.
        ChainConveyorPackage box = client(w.hang(be, chest, new Vec3(0.5, 0.5, 0.5)));
        // Until the queued build has run, the package keeps its item's model.
        assertEquals(ResourceLocation.parse("sophisticatedstorage:iron_chest"), box.physicsData(w.clientLevel).modelKey);
        // One client tick runs the queued build. After it, the key names a generated model under
        // fenvolin:dyn/, then the item's namespace and path.
        w.mc.tick();
        ResourceLocation key = box.physicsData(w.clientLevel).modelKey;
        assertTrue(key.toString().startsWith("fenvolin:dyn/sophisticatedstorage/iron_chest/"), key.toString());
        assertTrue(ChestModels.isChestKey(key));
        // The build registers a rigging model under the same key as the package model.
        assertNotNull(AllPartialModels.PACKAGE_RIGGING.get(key));
        // Wood, the two colours, and the iron tier on the body (6 faces) and the lock (6 faces).
        assertEquals(Map.of("chest/spruce ffffffff", 6, "chest/tintable_main ff996633", 6, "chest/tintable_accent ff0000cc", 6,
            "chest/iron_tier ffffffff", 12), layers(AllPartialModels.PACKAGES.get(key).get()));
        // The same look shares the model, another look gets its own.
        ItemStack same = chest.copy();
        set(same, "sophisticatedcore:storage_uuid", UUID.randomUUID());
        // A new storage uuid leaves the look unchanged and so keeps the key, while the packed flag
        // changes the look and gives a new key.
        assertEquals(key, key(same));
        set(same, "sophisticatedstorage:packed", true);
        assertNotEquals(key, key(same));

        // After a bake, generated models must be built again. As with the first build, physicsData
        // is read before the tick, and the new key only shows after the tick.
        ModLoader.modBus().post(new ModelEvent.BakingCompleted());
        box.physicsData(w.clientLevel);
        w.mc.tick();
        ResourceLocation rebuilt = box.physicsData(w.clientLevel).modelKey;
        assertNotEquals(key, rebuilt);
        // The rebuilt model sits under a different key but has the same sprite and colour layers
        // as before.
        assertEquals(layers(AllPartialModels.PACKAGES.get(key).get()), layers(AllPartialModels.PACKAGES.get(rebuilt).get()));
    }

    @Test
    void coloursTintBarrelsAndFallBackWhenMissing() {
        // Sides take the main colour (tint 1000), the top the accent (1001); hung below the hook.
        List<BakedQuad> barrel = quads(model(stack("iron_barrel", null, BLUE, RED, null)));
        // The barrel's colours are baked into the vertices: the four sides use oak with BLUE, the
        // top uses iron_tier with RED, and the bottom uses iron_tier uncoloured.
        assertEquals(Map.of("chest/oak ff996633", 4, "chest/iron_tier ff0000cc", 1, "chest/iron_tier ffffffff", 1), layers(barrel));
        // Since the colour is written into the vertices, no quad asks for a runtime tint.
        assertTrue(barrel.stream().allMatch(q -> q.getTintIndex() == -1));
        // Holds the minimum and maximum vertex height across all quads, starting from the float
        // extremes so the first vertex sets both.
        float[] y = {Float.MAX_VALUE, -Float.MAX_VALUE};
        for (BakedQuad q : barrel) for (int i = 0; i < 4; i++) {
            // Each vertex takes 8 ints with the position first, so int i*8+1 holds vertex i's y as
            // float bits.
            float v = Float.intBitsToFloat(q.getVertices()[i * 8 + 1]);
            y[0] = Math.min(y[0], v);
            y[1] = Math.max(y[1], v);
        }
        assertEquals(-0.5f, y[0], 1e-5);
        // The barrel spans y from -0.5 to 0.375, 0.875 tall, all of it within half a block below
        // the origin.
        assertEquals(0.375f, y[1], 1e-5);
        // Undyed accent: the top keeps its tint index and its own colour.
        assertEquals(Map.of("chest/oak ff996633", 4, "chest/wood_tier ffffffff", 2), layers(model(stack("barrel", null, BLUE, null, null))));

        // A shulker box with one colour uses it for both layers.
        assertEquals(Map.of("shulker_box/no_tint ffffffff", 6, "shulker_box/tintable_main ff0000cc", 6,
            "shulker_box/tintable_accent ff0000cc", 6, "shulker_box/base_tier ffffffff", 6), layers(model(stack("shulker_box", null, null, RED, null))));
        // A chest draws wood (acacia when it has none) under a missing colour, and none when both are dyed without a wood.
        assertEquals(Map.of("chest/acacia ffffffff", 6, "chest/tintable_accent ff0000cc", 6, "chest/wood_tier ffffffff", 12),
            layers(model(stack("chest", null, -1, RED, null))));
        // With both colours dyed and no wood component, no wood sprite is drawn at all.
        assertEquals(Map.of("chest/tintable_main ff996633", 6, "chest/tintable_accent ff0000cc", 6, "chest/wood_tier ffffffff", 12),
            layers(model(stack("chest", null, BLUE, RED, null))));
    }

    @Test
    void tierSpriteFollowsTheItemAndShowsTier() {
        // A netherite chest with its tier shown puts netherite_tier on 12 faces, 6 on the body and
        // 6 on the lock.
        assertEquals(Map.of("chest/birch ffffffff", 6, "chest/netherite_tier ffffffff", 12), layers(model(stack("netherite_chest", WoodType.BIRCH, null, null, null))));
        // Hidden tier: the lock keeps it, the body goes without.
        assertEquals(Map.of("chest/birch ffffffff", 6, "chest/gold_tier ffffffff", 6), layers(model(stack("gold_chest", WoodType.BIRCH, null, null, false))));
        // For shulker boxes, shows_tier set to true adds one 6-face tier layer, and false leaves
        // only the untinted base.
        assertEquals(Map.of("shulker_box/no_tint ffffffff", 6, "shulker_box/diamond_tier ffffffff", 6), layers(model(stack("diamond_shulker_box", null, null, null, true))));
        assertEquals(Map.of("shulker_box/no_tint ffffffff", 6), layers(model(stack("copper_shulker_box", null, null, null, false))));
    }

    /**
     * Only finds packages on the conveyor at the origin, since that is the only client conveyor
     * searched.
     */
    private ChainConveyorPackage client(ChainConveyorPackage box) {
        return FenvoLin.findPackage(w.clientConveyor(BlockPos.ZERO), box.netId);
    }

    /** The model the package of {@code stack} shows once its build has run. */
    private BakedModel model(ItemStack stack) {
        // Each call hangs a new package through key, so the model comes from a fresh build.
        return AllPartialModels.PACKAGES.get(key(stack)).get();
    }

    /**
     * Hangs the stack at the block centre and ticks once. The namespace check proves the build
     * replaced the item's own model key, which would be in sophisticatedstorage.
     */
    private ResourceLocation key(ItemStack stack) {
        ChainConveyorPackage box = client(w.hang(be, stack, new Vec3(0.5, 0.5, 0.5)));
        w.mc.tick();
        ResourceLocation key = box.physicsData(w.clientLevel).modelKey;
        assertEquals("fenvolin", key.getNamespace());
        return key;
    }

    /**
     * Collects the unculled quads plus the quads for each of the six faces. A fresh RandomSource
     * seeded with 0 per call keeps the results repeatable.
     */
    private static List<BakedQuad> quads(BakedModel model) {
        List<BakedQuad> out = new ArrayList<>(model.getQuads(null, null, RandomSource.create(0)));
        for (Direction d : Direction.values()) out.addAll(model.getQuads(null, d, RandomSource.create(0)));
        return out;
    }

    private static Map<String, Integer> layers(BakedModel model) {
        return layers(quads(model));
    }

    /** Quads counted by sprite (under sophisticatedstorage:entity/) and vertex colour. */
    private static Map<String, Integer> layers(List<BakedQuad> quads) {
        Map<String, Integer> out = new TreeMap<>();
        // The key is the sprite path without "entity/", then the hex of int 3, which is the first
        // vertex's colour. An uncoloured spruce face gives "chest/spruce ffffffff", and equal keys
        // are summed.
        for (BakedQuad q : quads)
            out.merge(q.getSprite().contents().name().getPath().replace("entity/", "") + " " + Integer.toHexString(q.getVertices()[3]), 1, Integer::sum);
        return out;
    }

    /**
     * A null argument leaves that component unset, so the item keeps its default for it.
     */
    private static ItemStack stack(String path, WoodType wood, Integer main, Integer accent, Boolean showsTier) {
        ItemStack s = new ItemStack(BuiltInRegistries.ITEM.get(ResourceLocation.fromNamespaceAndPath("sophisticatedstorage", path)));
        set(s, "sophisticatedstorage:wood_type", wood);
        set(s, "sophisticatedcore:main_color", main);
        set(s, "sophisticatedcore:accent_color", accent);
        set(s, "sophisticatedstorage:shows_tier", showsTier);
        return s;
    }

    @SuppressWarnings("unchecked")
    private static <T> void set(ItemStack s, String id, T value) {
        // The component type is looked up by id and cast unchecked to the value's type. A null
        // value skips the call entirely.
        if (value != null) s.set((DataComponentType<T>) BuiltInRegistries.DATA_COMPONENT_TYPE.get(ResourceLocation.parse(id)), value);
    }
}
