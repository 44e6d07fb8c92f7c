package com.fenvolin.fenvolin.client;

import com.fenvolin.fenvolin.FenvoLin;
import com.fenvolin.fenvolin.net.DrawerClickPayload;
import com.fenvolin.fenvolin.net.OpenChestPayload;
import com.fenvolin.fenvolin.net.PickUpChestPayload;
import com.fenvolin.fenvolin.net.PlaceChestPayload;
import com.simibubi.create.content.kinetics.chainConveyor.ChainConveyorInteractionHandler;
import com.simibubi.create.content.kinetics.chainConveyor.ChainConveyorShape;
import com.simibubi.create.foundation.utility.RaycastHelper;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

import net.createmod.catnip.outliner.Outliner;
import net.createmod.catnip.theme.Color;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.InputEvent;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * Client-side placement, opening, pickup and drawer clicks for chests, barrels and drawers that
 * hang off chain conveyors. Placement targets the chain point under the cursor while sneaking
 * with a hangable item in the main hand.
 */
@EventBusSubscriber(modid = "fenvolin", value = Dist.CLIENT)
public final class ChestPlacementHandler {

    private ChestPlacementHandler() {}

    /**
     * Chain point currently selected for placement, or null.
     */
    private static BlockPos selectedLift;
    /**
     * selectedConnection and selectedChainPosition are only meaningful while selectedLift is
     * non-null.
     */
    private static BlockPos selectedConnection;
    private static float selectedChainPosition;
    private static Field connectionField;
    private static boolean connectionFieldFailed;

    /**
     * Hitbox geometry of the hanging block, relative to its target position.
     */
    private static final double BOX_CENTER_Y = -0.2;
    private static final double BOX_SIZE = 0.875;

    @SubscribeEvent
    public static void onClientTick(ClientTickEvent.Post event) {
        // The selection is cleared at the start of every tick, so onUse places only at a point
        // chosen this tick.
        selectedLift = null;
        Minecraft mc = Minecraft.getInstance();
        if (mc.level == null || mc.player == null || mc.screen != null)
            return;
        if (!mc.player.isShiftKeyDown() || !FenvoLin.isHangable(mc.player.getMainHandItem()))
            return;

        // The search reaches one block past the player's block interaction range.
        double range = mc.player.getAttributeValue(Attributes.BLOCK_INTERACTION_RANGE) + 1.0D;
        Vec3 from = mc.player.getEyePosition();
        Vec3 to = RaycastHelper.getTraceTarget(mc.player, range, from);
        // The search starts from the vanilla hit distance, so a block or entity nearer than every
        // chain wins and nothing is selected. All distances here are squared.
        double bestDist = mc.hitResult != null ? mc.hitResult.getLocation().distanceToSqr(from) : Double.MAX_VALUE;
        BlockPos bestLift = null;
        BlockPos bestConnection = BlockPos.ZERO;
        float bestPosition = 0;
        ChainConveyorShape bestShape = null;

        for (Map.Entry<BlockPos, List<ChainConveyorShape>> entry : ChainConveyorInteractionHandler.loadedChains
                .get(mc.level).asMap().entrySet()) {
            Vec3 liftVec = Vec3.atLowerCornerOf(entry.getKey());
            for (ChainConveyorShape shape : entry.getValue()) {
                // Shapes are stored relative to their lift. The ray is shifted into that frame,
                // and the hit is shifted back before measuring.
                Vec3 intersect = shape.intersect(from.subtract(liftVec), to.subtract(liftVec));
                if (intersect == null)
                    continue;
                double dist = intersect.add(liftVec).distanceToSqr(from);
                // Because the test is strict, a tie goes to the shape checked later.
                if (dist > bestDist)
                    continue;
                bestDist = dist;
                bestLift = entry.getKey();
                bestShape = shape;
                bestPosition = shape.getChainPosition(intersect);
                bestConnection = connectionOf(shape);
            }
        }

        // Once the reflective read has failed, this stops every selection for the rest of the
        // session.
        if (bestLift == null || connectionFieldFailed)
            return;

        // A hanging chest at least as close as the chain takes the click instead of placement.
        HangingChestTargeting.Hit chest = HangingChestTargeting.find(mc);
        // With "<=", a tie goes to the hanging chest.
        if (chest != null && chest.distSqr() <= bestDist)
            return;

        selectedLift = bestLift;
        selectedConnection = bestConnection;
        selectedChainPosition = bestPosition;
        Vec3 point = bestShape.getVec(bestLift, bestPosition);
        // The zero-size box marks the exact chain point that will be sent.
        Outliner.getInstance().chaseAABB("ChainChestPoint", new AABB(point, point))
                .colored(Color.WHITE).lineWidth(1 / 6f).disableLineNormals();
    }

    /** The connection end of a chain shape, read reflectively from the private field. If that
     *  fails once, chest placement on chains is disabled.
     */
    private static BlockPos connectionOf(ChainConveyorShape shape) {
        // Shapes that are not ChainConveyorOBB have no connection field and report BlockPos.ZERO.
        if (!(shape instanceof ChainConveyorShape.ChainConveyorOBB) || connectionFieldFailed)
            return BlockPos.ZERO;
        try {
            // The Field is looked up once and cached.
            if (connectionField == null) {
                connectionField = ChainConveyorShape.ChainConveyorOBB.class.getDeclaredField("connection");
                connectionField.setAccessible(true);
            }
            return (BlockPos) connectionField.get(shape);
        } catch (ReflectiveOperationException | RuntimeException e) {
            // The flag is never reset, so the lookup is not retried.
            connectionFieldFailed = true;
            FenvoLin.LOGGER.error("Could not read ChainConveyorOBB.connection; chest placement on chains disabled", e);
            return BlockPos.ZERO;
        }
    }

    /** Places the held chest on the selected chain point, or interacts with the hovered hanging block. */
    @SubscribeEvent(priority = EventPriority.HIGH)
    public static void onUse(InputEvent.InteractionKeyMappingTriggered event) {
        // onAttack listens to the same event; each handler acts only on its own key.
        if (!event.isUseItem())
            return;

        // A chain selection takes precedence over using a hovered hanging block.
        if (selectedLift != null) {
            PacketDistributor.sendToServer(
                    new PlaceChestPayload(selectedLift, selectedConnection, selectedChainPosition));
            event.setSwingHand(true);
            // Cancelling stops vanilla from also handling the use key.
            event.setCanceled(true);
            return;
        }

        // No chain selected; interact with whatever hanging block the cursor is on.
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null)
            return;
        HangingChestTargeting.Hit hit = HangingChestTargeting.find(mc);
        if (hit == null)
            return;

        boolean shift = mc.player.isShiftKeyDown();
        if (hit.drawer()) {
            // Sneaking with an empty hand opens the drawer; otherwise the click goes to the drawer face.
            if (shift && mc.player.getMainHandItem().isEmpty()) {
                PacketDistributor.sendToServer(new OpenChestPayload(hit.conveyor(), hit.netId()));
            } else {
                sendDrawerClick(mc, hit, false);
            }
        } else {
            // Any other hanging block opens.
            PacketDistributor.sendToServer(new OpenChestPayload(hit.conveyor(), hit.netId()));
        }
        event.setSwingHand(true);
        event.setCanceled(true);
    }

    /** Picks up the hovered hanging block; a drawer hit on its front gets a left click instead. */
    @SubscribeEvent(priority = EventPriority.HIGH)
    public static void onAttack(InputEvent.InteractionKeyMappingTriggered event) {
        if (!event.isAttack())
            return;
        Minecraft mc = Minecraft.getInstance();
        // Attacks are ignored while any screen is open.
        if (mc.player == null || mc.screen != null)
            return;
        HangingChestTargeting.Hit hit = HangingChestTargeting.find(mc);
        if (hit == null)
            return;

        if (hit.drawer() && hitsFront(mc, hit)) {
            // Hitting a drawer on its front takes items from it. Clicks on other sides fall
            // through to pickup.
            sendDrawerClick(mc, hit, true);
        } else {
            PacketDistributor.sendToServer(new PickUpChestPayload(hit.conveyor(), hit.netId()));
        }
        event.setSwingHand(true);
        event.setCanceled(true);
    }

    /** Whether the player's eye is in front of the drawer, within 45 degrees of its facing. */
    private static boolean hitsFront(Minecraft mc, HangingChestTargeting.Hit hit) {
        // along is the eye offset projected on the drawer's facing (sin yaw, cos yaw). For
        // example, at yaw 0 an eye offset of (1, _, 1) gives along 1 and across 1, which is
        // exactly 45° and counts as front.
        double yaw = Math.toRadians(hit.yaw());
        // Vector from the drawer to the player, rotated into the drawer's frame.
        Vec3 d = mc.player.getEyePosition().subtract(hit.target());
        double along = Math.sin(yaw) * d.x + Math.cos(yaw) * d.z;
        double across = Math.cos(yaw) * d.x - Math.sin(yaw) * d.z;
        return along > 0 && along >= Math.abs(across);
    }

    private static void sendDrawerClick(Minecraft mc, HangingChestTargeting.Hit hit, boolean left) {
        // Projects the hit point onto the drawer face as coordinates relative to the box.
        double yaw = Math.toRadians(hit.yaw());
        // The face axis (cos yaw, -sin yaw) comes from the drawer's yaw, so the depth of the hit
        // never leaks into it. u is the horizontal offset from the centre in box widths.
        double rx = Math.cos(yaw);
        double rz = -Math.sin(yaw);
        double u = ((hit.point().x - hit.center().x) * rx + (hit.point().z - hit.center().z) * rz) / BOX_SIZE;
        // v is measured from the box bottom at target.y - 0.6375. A hit at target.y - 0.2 gives v
        // = 0.4375 / 0.875 = 0.5.
        double v = (hit.point().y - (hit.target().y + BOX_CENTER_Y - BOX_SIZE * 0.5)) / BOX_SIZE;
        // Clamp to the panel, so a hit slightly outside it still counts as that edge.
        double x = Math.max(0, Math.min(1, 0.5 - u));
        // A hit at the centre gives x = 0.5. An offset of 0.4375 along (rx, rz) gives u = 0.5 and
        // x = 0.
        double y = Math.max(0, Math.min(1, v));
        PacketDistributor.sendToServer(new DrawerClickPayload(hit.conveyor(), hit.netId(), left, x, y));
    }
}
