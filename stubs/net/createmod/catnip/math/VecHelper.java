// Stand-in for Catnip's VecHelper (not the real code).
package net.createmod.catnip.math;

import net.minecraft.core.Direction;
import net.minecraft.world.phys.Vec3;

public final class VecHelper {
    private VecHelper() {}

    /** Rotates a vector by {@code degrees} about an axis through the origin. */
    public static Vec3 rotate(Vec3 v, double degrees, Direction.Axis axis) {
        double r = Math.toRadians(degrees), s = Math.sin(r), c = Math.cos(r);
        return switch (axis) {
            case X -> new Vec3(v.x, v.y * c - v.z * s, v.z * c + v.y * s);
            case Y -> new Vec3(v.x * c + v.z * s, v.y, v.z * c - v.x * s);
            case Z -> new Vec3(v.x * c - v.y * s, v.y * c + v.x * s, v.z);
        };
    }
}
