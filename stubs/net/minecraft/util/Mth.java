// Stand-in for Minecraft's Mth (not the real code): the math helpers the mod calls.
package net.minecraft.util;

public final class Mth {
    public static final float PI = (float) Math.PI;
    public static final float RAD_TO_DEG = 57.295776F;

    private Mth() {}
    public static float clamp(float v, float lo, float hi) { return v < lo ? lo : Math.min(v, hi); }
    public static float wrapDegrees(float d) { float f = d % 360; if (f >= 180) f -= 360; if (f < -180) f += 360; return f; }
    public static double atan2(double y, double x) { return Math.atan2(y, x); }
}
