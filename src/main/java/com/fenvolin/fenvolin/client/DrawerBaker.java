package com.fenvolin.fenvolin.client;

import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.client.resources.model.ModelManager;
import net.minecraft.client.resources.model.ModelResourceLocation;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;

/**
 * Reads a drawer item's own model as quads, for the hung drawer model to be built from.
 */
final class DrawerBaker {
    /** The drawer model's quads: unculled, and culled per face. */
    static final class Baked extends QuadModel.Quads {
    }

    private DrawerBaker() {
    }

    /**
     * The quads of the item model of {@code id} as resolved for {@code stack}, so a framed drawer
     * shows its frame materials, or null when it has no model of its own.
     */
    @Nullable
    static Baked bake(ResourceLocation id, ItemStack stack) {
        ModelManager mm = Minecraft.getInstance().getModelManager();
        BakedModel model = mm.getModel(ModelResourceLocation.inventory(id));
        if (model == null || model == mm.getMissingModel()) {
            return null;
        }
        BakedModel resolved = model.getOverrides().resolve(model, stack, null, null, 0);
        if (resolved != null) {
            model = resolved;
        }
        // The same fixed seed as the other builds, so random quads come out the same every time.
        RandomSource rand = RandomSource.create(42L);
        Baked baked = new Baked();
        for (Direction d : Direction.values()) {
            baked.culled.put(d, model.getQuads(null, d, rand));
        }
        baked.unculled = model.getQuads(null, null, rand);
        return baked;
    }
}
