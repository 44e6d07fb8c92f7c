package com.fenvolin.fenvolin.client;

import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.renderer.block.model.ItemOverrides;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.state.BlockState;

/**
 * A baked model serving quads built elsewhere: the unculled ones for no side, the culled ones per
 * face. Everything else comes from its base model.
 */
final class QuadModel implements BakedModel {
    /** The quads to serve; a face with no entry has none. */
    static class Quads {
        List<BakedQuad> unculled = List.of();
        final Map<Direction, List<BakedQuad>> culled = new EnumMap<>(Direction.class);
    }

    private final BakedModel base;
    private final Quads quads;

    QuadModel(BakedModel base, Quads quads) {
        this.base = base;
        this.quads = quads;
    }

    @Override
    public List<BakedQuad> getQuads(@Nullable BlockState state, @Nullable Direction side, RandomSource rand) {
        return side == null ? quads.unculled : quads.culled.getOrDefault(side, List.of());
    }

    @Override
    public boolean isGui3d() {
        return base.isGui3d();
    }

    @Override
    public boolean isCustomRenderer() {
        return base.isCustomRenderer();
    }

    @Override
    public ItemOverrides getOverrides() {
        return base.getOverrides();
    }
}
