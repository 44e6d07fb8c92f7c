// Stand-in for Minecraft's ItemRenderer (not the real code): item models from the model manager; records what it draws.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.client.resources.model.ModelManager;
import net.minecraft.client.resources.model.ModelResourceLocation;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import org.joml.Matrix4f;

/**
 * Looks up inventory models by item id; unlike Minecraft's, render draws nothing and only records
 * a stack copy and pose matrix.
 */
public class ItemRenderer {
    /** Every item drawn, in order. */
    public final List<Rendered> rendered = new ArrayList<>();
    private final ModelManager models;

    public ItemRenderer(ModelManager models) { this.models = models; }
    public BakedModel getModel(ItemStack stack, Level level, Entity entity, int seed) { return models.getModel(ModelResourceLocation.inventory(BuiltInRegistries.ITEM.getKey(stack.getItem()))); }

    public void render(ItemStack stack, ItemDisplayContext context, boolean leftHand, PoseStack poseStack, MultiBufferSource buffers,
                       int light, int overlay, BakedModel model) {
        rendered.add(new Rendered(stack.copy(), new Matrix4f(poseStack.last().pose())));
    }

    public record Rendered(ItemStack stack, Matrix4f pose) {}
}
