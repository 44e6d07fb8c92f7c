package com.fenvolin.fenvolin.client;

import com.fenvolin.fenvolin.FenvoLin;
import com.fenvolin.fenvolin.HangableKind;
import com.simibubi.create.content.kinetics.chainConveyor.ChainConveyorBlock;
import com.simibubi.create.content.kinetics.chainConveyor.ChainConveyorBlockEntity;
import com.simibubi.create.content.kinetics.chainConveyor.ChainConveyorPackage;
import com.simibubi.create.foundation.utility.RaycastHelper;

import java.util.Map;
import java.util.Optional;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/**
 * Client-side raycasting against the position of hanging chest / drawer packages on chain
 * conveyors, reporting which chain and package is being aimed at.
 *
 * <p>A block hit by the player's crosshair (other than a chain conveyor) occludes any
 * package behind it.</p>
 */
public final class HangingChestTargeting {
    private HangingChestTargeting() {}

    /** A predicted aim at a hanging-chest or drawer-kind package. */
    public record Hit(BlockPos conveyor, int netId, double distSqr, Vec3 point, Vec3 center,
                      Vec3 target, boolean drawer, float yaw) {}

    /** The package being aimed at, or {@code null} (hit a block instead, or nothing). */
    public static Hit find(Minecraft mc) {
        if (mc.level == null || mc.player == null) return null;
        // Reach is one block more than the player's block interaction range.
        double range = mc.player.getAttributeValue(Attributes.BLOCK_INTERACTION_RANGE) + 1;
        Vec3 from = mc.player.getEyePosition();
        Vec3 to = RaycastHelper.getTraceTarget(mc.player, range, from);

        double blockDist = Double.MAX_VALUE;
        // Only the crosshair's block hit can occlude a package, and a chain conveyor never does,
        // so a chain cannot hide its own packages.
        if (mc.hitResult instanceof BlockHitResult bhr
            && bhr.getType() == HitResult.Type.BLOCK
            && !(mc.level.getBlockState(bhr.getBlockPos()).getBlock() instanceof ChainConveyorBlock))
            blockDist = bhr.getLocation().distanceToSqr(from);

        Hit best = null;
        for (Map.Entry<Integer, ChainConveyorPackage.ChainConveyorPackagePhysicsData> e
                : ChainConveyorPackage.physicsDataCache.get(mc.level).asMap().entrySet()) {
            ChainConveyorPackage.ChainConveyorPackagePhysicsData data = e.getValue();
            // Entries without a target or owning block entity cannot be placed, so they are
            // skipped.
            if (data == null || data.targetPos == null || data.beReference == null) continue;
            ChainConveyorBlockEntity be = data.beReference.get();
            if (be == null || be.isRemoved()) continue;
            ChainConveyorPackage box = FenvoLin.findPackage(be, e.getKey());
            if (box == null || !FenvoLin.isHangable(box.item)) continue;

            // Approximate bounds of the rendered box.
            Vec3 t = data.targetPos;
            // The box is 1 block wide and spans from 1 below to 0.6 above the hook target.
            AABB bounds = new AABB(t.x - .5, t.y - 1, t.z - .5,
                t.x + .5, t.y + .6, t.z + .5);
            Optional<Vec3> res = bounds.clip(from, to);
            if (res.isEmpty()) continue;
            double dist = res.get().distanceToSqr(from);
            // Both distances are squared, so they compare directly; a package at exactly the block
            // distance still counts.
            if (dist > blockDist) continue;
            if (best == null || dist < best.distSqr)
                best = new Hit(be.getBlockPos(), e.getKey(), dist, res.get(),
                    data.pos != null ? data.pos : t, t, HangableKind.of(box.item) == HangableKind.DRAWER, data.yaw);
        }
        return best;
    }
}
