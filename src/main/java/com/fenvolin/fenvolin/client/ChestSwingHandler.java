package com.fenvolin.fenvolin.client;

import com.simibubi.create.content.kinetics.chainConveyor.ChainConveyorPackage;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;

/**
 * Gives every chain package that is a hanging chest a pendulum sway and an eased heading.
 *
 * <p>Runs at the lowest priority so it acts after the other client tick handlers.
 */
@EventBusSubscriber(modid = "fenvolin", value = Dist.CLIENT)
public final class ChestSwingHandler {

    private ChestSwingHandler() {}

    /** Pendulum simulation constants, applied once per client tick. */
    private static final double GRAVITY = 0.08;
    private static final double LENGTH = 0.85;
    private static final double DAMPING = 0.1;
    private static final double ACCEL_GAIN = 2.0;
    private static final double MAX_ACCEL = 0.06;
    private static final double MAX_LEAN = 0.32;
    private static final double LEAN_SPEED = 0.2;
    private static final double SWAY = 0.05;
    private static final double SWAY_RATE = 0.28;
    /** Hard cap so the chest can't drift far from its mount point. */
    private static final double MAX_OFFSET = 0.5;
    /** Below this horizontal speed the heading is held. */
    private static final double SLOW_SPEED = 0.002;
    /** At or above this horizontal speed the heading is held as well. */
    private static final double SNAP_SPEED = 1.5;
    private static final double YAW_LERP = 0.25;
    private static final float MAX_YAW_STEP = 45f;

    private static final Map<Integer, State> STATES = new HashMap<>();

    private static final class State {
        double dx, dz;      // offset from the target position
        double vx, vz;
        double hvx, hvz;    // horizontal velocity of the target at the last step
        double phase;
        // Only step again once the target position changes.
        Vec3 lastTarget;
        long lastSeen;
        boolean primed;
        /** Yaw applied to the package, eased toward the travel heading. */
        float heldYaw;
        boolean hasYaw;
    }

    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onClientTick(ClientTickEvent.Post event) {
        Minecraft mc = Minecraft.getInstance();
        // States are dropped while paused or without a level. On resume each package starts
        // unprimed with its heading taken from data.yaw.
        if (mc.level == null || mc.isPaused()) {
            STATES.clear();
            return;
        }
        long now = mc.level.getGameTime();

        for (var e : ChainConveyorPackage.physicsDataCache.get(mc.level).asMap().entrySet()) {
            ChainConveyorPackage.ChainConveyorPackagePhysicsData data = e.getValue();
            // Only ids registered through ChestModels get a swing.
            if (data == null || data.modelKey == null || !ChestModels.isChestKey(data.modelKey)) continue;
            if (data.targetPos == null || data.prevTargetPos == null || data.pos == null) continue;

            State s = STATES.computeIfAbsent(e.getKey(), id -> {
                State st = new State();
                // Seeding the phase from the package id makes neighbours sway out of step. For
                // example, id 3 starts at 5.1 rad.
                st.phase = id * 1.7;
                return st;
            });
            s.lastSeen = now;

            // The comparison is by reference: only a new Vec3 object counts as a change, even one
            // with equal coordinates.
            if (data.targetPos == s.lastTarget) continue; // target hasn't changed since the last step
            s.lastTarget = data.targetPos;
            step(s, data);
        }

        // Forget packages not seen for 40 ticks.
        STATES.values().removeIf(s -> now - s.lastSeen > 40);
    }

    private static void step(State s, ChainConveyorPackage.ChainConveyorPackagePhysicsData data) {
        Vec3 t = data.targetPos, pt = data.prevTargetPos;
        double vx = t.x - pt.x, vz = t.z - pt.z;
        // Acceleration from the change in velocity since the last step.
        double ax = s.primed ? vx - s.hvx : 0, az = s.primed ? vz - s.hvz : 0;
        s.hvx = vx;
        s.hvz = vz;
        s.primed = true;
        // Cap the acceleration so sudden jumps don't jerk the chest.
        double aLen = Math.hypot(ax, az);
        // Scaling keeps the direction. For example, (0.08, 0.06) has length 0.1 and becomes
        // (0.048, 0.036).
        if (aLen > MAX_ACCEL) {
            ax *= MAX_ACCEL / aLen;
            az *= MAX_ACCEL / aLen;
        }
        double speed = Math.hypot(vx, vz);
        // Heading from the ground velocity, eased toward so turns don't snap.
        if (!s.hasYaw) { s.heldYaw = data.yaw; s.hasYaw = true; }
        float prevYaw = s.heldYaw;
        if (speed > SLOW_SPEED && speed < SNAP_SPEED) {
            // Convert the velocity heading to the package's yaw convention.
            float want = Mth.wrapDegrees((float) Mth.atan2(vx, vz) * Mth.RAD_TO_DEG - 90);
            float diff = Mth.wrapDegrees(want - s.heldYaw);
            // Each step moves a quarter of the wrapped difference. For example, a 100° difference
            // turns 25°.
            s.heldYaw = Mth.wrapDegrees(s.heldYaw + Mth.clamp(diff * (float) YAW_LERP, -MAX_YAW_STEP, MAX_YAW_STEP));
        }
        // Write both yaws so rendering interpolates between the eased headings.
        data.prevYaw = prevYaw;
        data.yaw = s.heldYaw;
        // Rest offset: lean back against the motion, plus a small sideways sway.
        double ex = 0, ez = 0;
        if (speed > 1e-4) {
            // The lean saturates quickly with speed.
            double sat = 1 - Math.exp(-speed / LEAN_SPEED);
            double nx = vx / speed, nz = vz / speed;
            s.phase += SWAY_RATE;
            double sway = SWAY * sat * Math.sin(s.phase);
            // The lean points against the motion, and the sway runs along the perpendicular (-nz,
            // nx).
            ex = -nx * MAX_LEAN * sat - nz * sway;
            ez = -nz * MAX_LEAN * sat + nx * sway;
        }
        // Pendulum dynamics: gravity pulls toward the rest offset, damping slows it, acceleration kicks it
        double k = GRAVITY / LENGTH;
        // Acceleration pushes against its own direction, so the chest lags behind speed changes.
        s.vx += -k * (s.dx - ex) - DAMPING * s.vx - ACCEL_GAIN * ax;
        s.vz += -k * (s.dz - ez) - DAMPING * s.vz - ACCEL_GAIN * az;
        s.dx += s.vx;
        s.dz += s.vz;
        double len = Math.hypot(s.dx, s.dz);
        // Only the offset is clamped; the velocity is kept.
        if (len > MAX_OFFSET) {
            s.dx *= MAX_OFFSET / len;
            s.dz *= MAX_OFFSET / len;
        }
        // Only the horizontal offset is applied; data.pos keeps its own height.
        data.pos = new Vec3(t.x + s.dx, data.pos.y, t.z + s.dz);
    }
}
