// Stand-in for Catnip's AngleHelper (not the real code).
package net.createmod.catnip.math;

import net.minecraft.util.Mth;

public final class AngleHelper {
    private AngleHelper() {}

    /** Interpolates between two angles in degrees along the shorter way round. */
    public static float angleLerp(double partial, double from, double to) { return (float) (from + Mth.wrapDegrees((float) (to - from)) * partial); }
}
