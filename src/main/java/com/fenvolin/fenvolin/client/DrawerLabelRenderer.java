/*
 * Draws the item icons and counts of a drawer block carried as a package on a chain conveyor, so a
 * hung drawer shows its labels like a placed one. render checks the stack, distance, facing and
 * concealment, then builds the package's swing and hook transform on the pose stack. drawItems and
 * drawCounts then place one icon or string per label box from the block's geometry arrays. The
 * contents come from tile, which turns the stack's block entity data into a spare block entity and
 * caches it until that data changes.
 */
package com.fenvolin.fenvolin.client;

import com.fenvolin.fenvolin.FenvoLin;
import com.google.common.collect.MapMaker;
import com.jaquadro.minecraft.storagedrawers.api.storage.IDrawer;
import com.jaquadro.minecraft.storagedrawers.block.BlockDrawers;
import com.jaquadro.minecraft.storagedrawers.block.tile.BlockEntityDrawers;
import com.jaquadro.minecraft.storagedrawers.config.ModClientConfig;
import com.jaquadro.minecraft.storagedrawers.util.CountFormatter;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;
import com.simibubi.create.content.kinetics.chainConveyor.ChainConveyorPackage;
import com.simibubi.create.content.logistics.box.PackageItem;

import java.util.Map;

import net.createmod.catnip.math.AngleHelper;
import net.createmod.catnip.math.VecHelper;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.FastColor;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LightLayer;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix3f;
import org.joml.Matrix4f;

/**
 * Renders a hung drawer's stored item icons and counts on its front labels, read from the
 * {@code BLOCK_ENTITY_DATA} of the package stack.
 */
final class DrawerLabelRenderer {

    private DrawerLabelRenderer() {}

    /** Stored tile keyed by the (weak) package stack, invalidated when its data changes. */
    private static final Map<ItemStack, Cached> TILES = new MapMaker().weakKeys().makeMap();

    /**
     * Pairs the data a tile was built from with the result; a null tile records a failed build.
     */
    private record Cached(CustomData source, BlockEntityDrawers tile) {}

    /**
     * Normal-matrix rotation for block-like (gui 3D) models, so their faces shade as in an
     * inventory slot once squashed onto the label.
     */
    private static final Matrix3f LIGHT_3D = new Matrix3f().rotationYXZ(0.36f, -0.36f, -0.014f);
    /**
     * Rotation for flat item models, tilting their normal so the sprite is lit evenly.
     */
    private static final Matrix3f LIGHT_FLAT = new Matrix3f().rotationYXZ(0, -0.785398f, 0);
    /** White count text; the alpha is added per label. */
    private static final int TEXT_COLOR = FastColor.ARGB32.color(0, 255, 255, 255);

    /**
     * Called per package per frame; every early return draws nothing and leaves the pose stack
     * untouched.
     */
    static void render(Minecraft mc, ItemStack stack, ChainConveyorPackage.ChainConveyorPackagePhysicsData data,
                        float partialTicks, PoseStack ps, MultiBufferSource buffers, Vec3 cameraPos) {
        ClientLevel level = mc.level;
        Player player = mc.player;
        if (level == null || player == null) return;
        if (!(stack.getItem() instanceof BlockItem bi) || !(bi.getBlock() instanceof BlockDrawers block)) return;

        // Interpolated package transform, using the package's own yaw.
        Vec3 position = data.prevPos.lerp(data.pos, partialTicks);
        Vec3 target = data.prevTargetPos.lerp(data.targetPos, partialTicks);
        float yaw = AngleHelper.angleLerp(partialTicks, data.prevYaw, data.yaw);

        double distance = target.distanceTo(cameraPos);
        double labelRange = ModClientConfig.INSTANCE.RENDER.labelRenderDistance.get();
        // A label range of zero or less turns this cut-off off.
        if (labelRange > 0 && distance > labelRange) return;

        // Skip when the camera is behind the drawer's front face, which carries the labels.
        double yawRad = Math.toRadians(yaw);
        // Dot product of the camera offset with the drawer's facing vector (sin yaw, cos yaw) in
        // the horizontal plane; a negative value means the camera is behind.
        if (Math.sin(yawRad) * (cameraPos.x - target.x) + Math.cos(yawRad) * (cameraPos.z - target.z) < 0) return;

        BlockEntityDrawers tile = tile(level, stack, block);
        if (tile == null || tile.getDrawerAttributes().isConcealed()) return;

        // Offset from the package to a point half a block above its chain target, turned into the
        // package's own frame so its x and z parts give sideways and forward swing.
        Vec3 dangle = VecHelper.rotate(target.add(0, .5, 0)
            .subtract(position), -yaw, Direction.Axis.Y);
        // Tilt is half the offset's angle from vertical, clamped to 25 degrees: (0.5, 1, 0) gives
        // atan2(-0.5, 1) ≈ -26.6°, so zRot ≈ -13.3°, while (-2, 1, 0) gives 63.4° / 2 = 31.7°,
        // clamped to 25.
        float zRot = Mth.clamp(Mth.wrapDegrees((float) Mth.atan2(-dangle.x, dangle.y) * 180 / Mth.PI) / 2, -25, 25);
        float xRot = Mth.clamp(Mth.wrapDegrees((float) Mth.atan2(dangle.z, dangle.y) * 180 / Mth.PI) / 2, -25, 25);
        BlockPos at = BlockPos.containing(position);
        // Light is sampled at the swinging package body, not at the chain target.
        int light = LightTexture.pack(level.getBrightness(LightLayer.BLOCK, at), level.getBrightness(LightLayer.SKY, at));

        // Moves to the hook point, applies yaw then both tilts there, drops by the hook distance
        // and shrinks the block to 0.875 about its centre, leaving a unit block space whose corner
        // the label code works from.
        ps.pushPose();
        ps.translate(target.x - cameraPos.x, target.y - cameraPos.y, target.z - cameraPos.z);
        ps.translate(0, .625, 0);
        ps.mulPose(Axis.YP.rotationDegrees(yaw));
        ps.mulPose(Axis.ZP.rotationDegrees(zRot));
        ps.mulPose(Axis.XP.rotationDegrees(xRot));
        ps.translate(-0.5, -0.5, -0.5);
        ps.translate(0, -PackageItem.getHookDistance(stack) + .4375, 0);
        ps.translate(.5, -.0625, .5);
        ps.scale(0.875f, 0.875f, 0.875f);
        ps.translate(-.5, -.5, -.5);
        // finally keeps push and pop balanced even if drawing throws.
        try {
            drawItems(mc, tile, block, ps, buffers, light);
            if (tile.getDrawerAttributes().isShowingQuantity())
                drawCounts(mc, tile, block, ps, buffers, light, (float) distance);
        } finally {
            ps.popPose();
        }
    }

    private static void drawItems(Minecraft mc, BlockEntityDrawers tile, BlockDrawers block, PoseStack ps,
                                   MultiBufferSource buffers, int light) {
        ItemRenderer itemRenderer = mc.getItemRenderer();
        // The minimum keeps the index inside both the drawer group and the label geometry array.
        int count = Math.min(tile.getGroup().getDrawerCount(), block.labelGeometry.length);
        for (int i = 0; i < count; i++) {
            IDrawer drawer = tile.getGroup().getDrawer(i);
            if (!drawer.isEnabled() || drawer.isEmpty()) continue;
            ItemStack item = drawer.getStoredItemPrototype();
            if (item.isEmpty()) continue;

            AABB g = block.labelGeometry[i];
            // Label boxes are in sixteenths of a block; scale is the box's share of a 16-pixel
            // face.
            float scaleX = (float) g.getXsize() / 16f;
            float scaleY = (float) g.getYsize() / 16f;
            // moveX and moveY are the label centre in pixels, y measured down from the top: minX =
            // 2 and width 12 give scaleX = 0.75 and moveX = 2 + 6 = 8.
            float moveX = (float) g.minX + 8f * scaleX;
            float moveY = 16f - (float) g.maxY + 8f * scaleY;
            // The extra 0.0025 pushes the icon just past the face so it does not z-fight with the
            // drawer front.
            float moveZ = (float) g.minZ * (1 / 16f) - 0.0025f;

            ps.pushPose();
            ps.translate(moveX / 16f, 1 - moveY / 16f, 1 - moveZ);
            // A depth scale of 0.001 flattens the item model into a decal on the face.
            ps.mulPose(new Matrix4f().scale(scaleX, scaleY, 0.001f));

            try {
                BakedModel model = itemRenderer.getModel(item, null, null, 0);
                if (model.isGui3d())
                    ps.last().normal().mul(LIGHT_3D);
                else
                    ps.last().normal().mul(LIGHT_FLAT);
                ItemDisplayContext ctx = model.isCustomRenderer() ? ItemDisplayContext.FIXED : ItemDisplayContext.GUI;
                itemRenderer.render(item, ctx, false, ps, buffers, light, OverlayTexture.NO_OVERLAY, model);
            } catch (Exception ignored) {
                // A failing item renderer just leaves the icon out.
            }

            // Outside the try, so a swallowed exception still restores the pose.
            ps.popPose();
        }
    }

    private static void drawCounts(Minecraft mc, BlockEntityDrawers tile, BlockDrawers block, PoseStack ps,
                                    MultiBufferSource buffers, int light, float distance) {
        // Fade the counts out with distance instead of a hard cutoff.
        float alpha = 1f;
        double fade = ModClientConfig.INSTANCE.RENDER.quantityFadeDistance.get();
        // With fading on and the drawer inside the fade distance, alpha stays 1; otherwise it
        // falls linearly, e.g. distance 7 gives 1 - 3/6 = 0.5, and from 9.7 on it stays at 0.05.
        if (fade == 0 || distance > fade)
            alpha = Math.max(1f - (distance - 4f) / 6f, 0.05f);
        double range = ModClientConfig.INSTANCE.RENDER.quantityRenderDistance.get();
        // A range of zero turns this cut-off off.
        if (range != 0 && distance >= range) return;

        Font font = mc.font;
        int count = Math.min(tile.getGroup().getDrawerCount(), block.countGeometry.length);
        for (int i = 0; i < count; i++) {
            String text = CountFormatter.format(font, tile.getGroup().getDrawer(i));
            if (text == null || text.isEmpty()) continue;

            AABB g = block.countGeometry[i];
            float x = (float) (g.minX + g.getXsize() / 2);
            // Top edge of the count box in pixels, measured down from the top (16 - maxY).
            float y = 16f - (float) g.minY - (float) g.getYsize();
            // The 0.01 offset sits further out than the icons' 0.0025, so text draws in front of
            // them.
            float z = (float) g.minZ * (1 / 16f) - 0.01f;

            ps.pushPose();
            ps.translate(x / 16f, 1 - y / 16f, 1 - z);
            // 128 text units per block, with y negated because font coordinates grow downward.
            ps.scale(1f / 128f, -1f / 128f, 1f);
            // TEXT_COLOR has zero alpha, so or-ing in the shifted alpha byte gives the final ARGB
            // colour; alpha 0.5 puts 127 in the top byte.
            int color = (int) (255f * alpha) << 24 | TEXT_COLOR;
            // Starting at minus half the text width centres the string.
            font.drawInBatch(text, -font.width(text) / 2f, 0, color,
                false, ps.last().pose(), buffers, Font.DisplayMode.NORMAL, 0, light);
            ps.popPose();
        }
    }

    /**
     * The client-side drawer tile for a package stack, rebuilt whenever the stack's
     * {@code BLOCK_ENTITY_DATA} differs from the cached one. Returns {@code null} if it
     * cannot be built.
     */
    private static BlockEntityDrawers tile(Level level, ItemStack stack, BlockDrawers block) {
        // Null when the stack has no block entity data; a cached null then matches only another
        // null.
        CustomData data = stack.get(DataComponents.BLOCK_ENTITY_DATA);
        // Guava weak keys compare by identity, so each stack instance gets its own entry, dropped
        // once the stack is collected.
        Cached c = TILES.get(stack);
        if (c != null && (c.source == data || (data != null && data.equals(c.source))))
            return c.tile;
        try {
            var be = ((EntityBlock) block)
                .newBlockEntity(BlockPos.ZERO, block.defaultBlockState());
            if (!(be instanceof BlockEntityDrawers tile)) return null;
            if (data != null) {
                CompoundTag tag = data.copyTag();
                tile.readPortable(level.registryAccess(), tag);
            }
            TILES.put(stack, new Cached(data, tile));
            return tile;
        } catch (Throwable t) {
            FenvoLin.LOGGER.warn("Could not read hung drawer contents for rendering", t);
            // Caching the failure against the same data stops the rebuild and warning repeating
            // every frame; changed data triggers a new attempt.
            TILES.put(stack, new Cached(data, null));
            return null;
        }
    }
}
