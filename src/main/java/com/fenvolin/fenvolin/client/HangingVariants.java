package com.fenvolin.fenvolin.client;

import com.fenvolin.fenvolin.FenvoLin;
import com.fenvolin.fenvolin.HangableKind;
import com.google.common.collect.MapMaker;
import com.simibubi.create.AllPartialModels;
import com.simibubi.create.content.kinetics.chainConveyor.ChainConveyorPackage;

import dev.engine_room.flywheel.lib.model.baked.PartialModel;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

/**
 * The client side of hanging variants.
 * <p>
 * Hung storage items get dedicated package models, built on the client thread the first time a
 * stack with a given look is seen and registered with Create's package models.
 */
public final class HangingVariants {
    /** A stack's memoised package model key, computed once per reload generation. Null = not hangable. */
    private record Cached(int generation, @Nullable ResourceLocation key) {
    }

    /**
     * Weak keys compare by identity, so each stack instance holds its own entry, dropped once the
     * stack is collected.
     */
    private static final Map<ItemStack, Cached> BY_STACK = new MapMaker().weakKeys().makeMap();
    /**
     * READY holds keys whose model is registered; REQUESTED holds keys whose build was queued,
     * whether or not it succeeded.
     */
    private static final Set<ResourceLocation> READY = ConcurrentHashMap.newKeySet();
    private static final Set<ResourceLocation> REQUESTED = ConcurrentHashMap.newKeySet();

    private static volatile int generation = 0;

    private HangingVariants() {
    }

    /**
     * Clearing both sets makes every key be built again; the new generation also makes every
     * per-stack entry stale.
     */
    public static void onReload() {
        generation++;
        READY.clear();
        REQUESTED.clear();
    }

    /**
     * Points {@code data} at a built package model for {@code stack} once one exists, and
     * requests the build otherwise. Until then the package keeps its default model.
     */
    public static void apply(ItemStack stack, ChainConveyorPackage.ChainConveyorPackagePhysicsData data) {
        if (stack == null || stack.isEmpty()) {
            return;
        }

        // Keys carry the reload generation, so entries from before a reload are never reused.
        final int gen = generation;
        Cached cached = BY_STACK.get(stack);
        if (cached == null || cached.generation() != gen) {
            cached = new Cached(gen, computeKey(stack, gen));
            BY_STACK.put(stack, cached);
        }
        ResourceLocation key = cached.key();
        if (key == null) {
            return;
        }

        if (READY.contains(key)) {
            if (!key.equals(data.modelKey)) {
                data.modelKey = key;
            }
        } else if (REQUESTED.add(key)) {
            // The queued task works on its own single-item copy, not the live stack.
            ItemStack copy = stack.copyWithCount(1);
            Minecraft.getInstance().execute(() -> build(copy, key));
        }
    }

    @Nullable
    private static ResourceLocation computeKey(ItemStack stack, int gen) {
        // Only Sophisticated items get a key; drawers and every other kind keep the default
        // package model.
        HangableKind kind = HangableKind.of(stack);
        if (kind != HangableKind.SOPHISTICATED) {
            return null;
        }
        ResourceLocation id = BuiltInRegistries.ITEM.getKey(stack.getItem());
        String sig = HangingModelFactory.signature(stack, kind);
        // E.g. sophisticatedstorage:iron_chest with signature hash 1a2b in generation 2 gives
        // fenvolin:dyn/sophisticatedstorage/iron_chest/1a2b_2.
        return ResourceLocation.fromNamespaceAndPath("fenvolin",
                "dyn/" + id.getNamespace() + "/" + id.getPath() + "/" + Integer.toHexString(sig.hashCode()) + "_" + gen);
    }

    private static void build(ItemStack stack, ResourceLocation key) {
        try {
            HangableKind kind = HangableKind.of(stack);
            ResourceLocation id = BuiltInRegistries.ITEM.getKey(stack.getItem());
            BakedModel model = HangingModelFactory.create(stack, id, kind);
            PartialModel rigging = AllPartialModels.PACKAGE_RIGGING.get(id);
            // The rigging is borrowed from the item's own entry; with none, nothing is registered
            // and the key never becomes ready.
            if (model == null || rigging == null) {
                return;
            }
            PartialModel partial = newPartial(key, model);
            AllPartialModels.PACKAGES.put(key, partial);
            AllPartialModels.PACKAGE_RIGGING.put(key, rigging);
            ChestModels.markChestKey(key);
            // Marked ready last, so apply only points packages at keys already in both package
            // maps.
            READY.add(key);
        } catch (Throwable t) {
            FenvoLin.LOGGER.warn("Could not build hanging model for {}", stack, t);
        }
    }

    /**
     * PartialModel's constructor is private, so the instance is made reflectively and its baked
     * model is set directly.
     */
    private static PartialModel newPartial(ResourceLocation key, BakedModel model) throws ReflectiveOperationException {
        Constructor<PartialModel> ctor = PartialModel.class.getDeclaredConstructor(ResourceLocation.class);
        ctor.setAccessible(true);
        PartialModel partial = ctor.newInstance(key);
        Field baked = PartialModel.class.getDeclaredField("bakedModel");
        baked.setAccessible(true);
        baked.set(partial, model);
        return partial;
    }
}
