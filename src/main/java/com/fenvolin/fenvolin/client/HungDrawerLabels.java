/*
 * Each frame at the after-entities stage, this walks Create's chain conveyor package physics cache
 * for the current level. It finds the package behind each entry through its conveyor block entity
 * and cache key, and hands each package holding a drawer to DrawerLabelRenderer with the camera
 * position and partial tick. All labels share the client's buffer source, which is flushed once at
 * the end if anything was drawn. A throw anywhere in the walk sets the failed flag, and the
 * handler then returns at once on every later frame.
 */
package com.fenvolin.fenvolin.client;

import com.fenvolin.fenvolin.FenvoLin;
import com.fenvolin.fenvolin.HangableKind;
import com.fenvolin.fenvolin.gui.GuiMenus;
import com.mojang.blaze3d.vertex.PoseStack;
import com.simibubi.create.content.kinetics.chainConveyor.ChainConveyorBlockEntity;
import com.simibubi.create.content.kinetics.chainConveyor.ChainConveyorPackage;

import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;

/**
 * Draws the labels of drawers hung on chain conveyors, after entities have rendered.
 */
@EventBusSubscriber(modid = "fenvolin", value = Dist.CLIENT)
public final class HungDrawerLabels {
    /** Set after a render-path failure; drawing stays off from then on. */
    private static boolean failed = false;

    private HungDrawerLabels() {
    }

    @SubscribeEvent
    public static void onRender(RenderLevelStageEvent event) {
        // Checked first so that, after a failure, every stage costs only this test.
        if (failed) return;
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_ENTITIES) return;
        if (!GuiMenus.drawersLoaded()) return;

        Minecraft mc = Minecraft.getInstance();
        if (mc.level == null || mc.player == null) return;

        PoseStack ps = event.getPoseStack();
        Vec3 cam = event.getCamera().getPosition();
        // The partial tick and camera position are passed unchanged to the label renderer for each
        // package.
        float partial = event.getPartialTick().getGameTimeDeltaPartialTick(false);
        MultiBufferSource.BufferSource buffers = mc.renderBuffers().bufferSource();
        // Records whether any label was handed to the renderer, so endBatch runs only on frames
        // that need it.
        boolean drew = false;

        try {
            Map<Integer, ChainConveyorPackage.ChainConveyorPackagePhysicsData> perWorld =
                    ChainConveyorPackage.physicsDataCache.get(mc.level).asMap();
            for (Map.Entry<Integer, ChainConveyorPackage.ChainConveyorPackagePhysicsData> e : perWorld.entrySet()) {
                ChainConveyorPackage.ChainConveyorPackagePhysicsData data = e.getValue();
                // Skip entries that are not fully initialised.
                if (data == null || data.beReference == null || data.pos == null || data.prevPos == null
                        || data.targetPos == null || data.prevTargetPos == null) {
                    continue;
                }
                // The cache key identifies the package on its conveyor.
                ChainConveyorBlockEntity be = data.beReference.get();
                if (be == null || be.isRemoved()) {
                    continue;
                }
                // findPackage resolves the cache key against the conveyor's packages; a null
                // result or a non-drawer item is skipped.
                ChainConveyorPackage box = FenvoLin.findPackage(be, e.getKey());
                if (box == null || HangableKind.of(box.item) != HangableKind.DRAWER) {
                    continue;
                }
                DrawerLabelRenderer.render(mc, box.item, data, partial, ps, buffers, cam);
                drew = true;
            }
        } catch (Throwable t) {
            // Turn drawing off rather than failing every frame.
            failed = true;
            FenvoLin.LOGGER.warn("Hung drawer item rendering failed and was turned off", t);
        }

        // Flush the buffered labels once for the frame.
        if (drew) {
            buffers.endBatch();
        }
    }

}
