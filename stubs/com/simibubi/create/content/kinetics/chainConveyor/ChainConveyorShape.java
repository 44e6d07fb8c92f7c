// Stand-in for Create's ChainConveyorShape (not the real code): the loop round a lift and the spans between lifts, relative to the lift.
package com.simibubi.create.content.kinetics.chainConveyor;

import net.minecraft.core.BlockPos;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public abstract class ChainConveyorShape {
    /** Where the ray from {@code from} to {@code to} meets the chain, or null. */
    public abstract Vec3 intersect(Vec3 from, Vec3 to);
    /** The chain position of a point on the shape: degrees round the loop, blocks along a span. */
    public abstract float getChainPosition(Vec3 intersection);
    /** The world point at a chain position, for the lift at {@code anchor}. */
    public abstract Vec3 getVec(BlockPos anchor, float position);

    /** The loop: a ring of radius 1 round the lift's centre, 0 degrees towards +z. */
    public static class ChainConveyorBB extends ChainConveyorShape {
        private static final Vec3 CENTER = new Vec3(.5, .5, .5);
        private final AABB bounds = new AABB(-.5, .25, -.5, 1.5, .75, 1.5);

        @Override public Vec3 intersect(Vec3 from, Vec3 to) { return bounds.clip(from, to).orElse(null); }
        @Override public float getChainPosition(Vec3 v) { return (float) ((Math.toDegrees(Math.atan2(v.x - CENTER.x, v.z - CENTER.z)) + 360) % 360); }
        @Override public Vec3 getVec(BlockPos anchor, float position) { double r = Math.toRadians(position); return Vec3.atCenterOf(anchor).add(Math.sin(r), 0, Math.cos(r)); }
    }

    /** A span from the lift's centre to the centre of the lift at {@code connection}, hit within a quarter block. */
    public static class ChainConveyorOBB extends ChainConveyorShape {
        private static final Vec3 CENTER = new Vec3(.5, .5, .5);
        private final BlockPos connection;
        private final Vec3 end;

        public ChainConveyorOBB(BlockPos connection) { this.connection = connection; end = Vec3.atCenterOf(connection); }

        /** The point of the ray nearest to the span, if within a quarter block of it. */
        @Override public Vec3 intersect(Vec3 from, Vec3 to) {
            Vec3 d1 = to.subtract(from), d2 = end.subtract(CENTER), r = from.subtract(CENTER);
            double a = d1.dot(d1), e = d2.dot(d2), b = d1.dot(d2), c = d1.dot(r), f = d2.dot(r), den = a * e - b * b;
            double s = den == 0 ? 0 : Math.max(0, Math.min(1, (b * f - c * e) / den));
            double t = Math.max(0, Math.min(1, (b * s + f) / e));
            s = Math.max(0, Math.min(1, (b * t - c) / a));
            Vec3 onRay = from.add(d1.scale(s));
            return onRay.distanceToSqr(CENTER.add(d2.scale(t))) <= 1 / 16d ? onRay : null;
        }

        @Override public float getChainPosition(Vec3 v) { Vec3 d = end.subtract(CENTER); return (float) Math.max(0, Math.min(d.length(), v.subtract(CENTER).dot(d) / d.length())); }
        @Override public Vec3 getVec(BlockPos anchor, float position) { Vec3 d = end.subtract(CENTER); return Vec3.atCenterOf(anchor).add(d.scale(position / d.length())); }
    }
}
