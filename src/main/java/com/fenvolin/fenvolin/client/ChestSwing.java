package com.fenvolin.fenvolin.client;

/** Damped pendulum for a hanging chest, barrel, or drawer, driven by changes in chain speed. */
public final class ChestSwing {

    /** Gravity term of the pendulum. */
    private static final float GRAVITY = 0.08f;
    /** Length of the pendulum. */
    private static final float LENGTH = 0.9f;
    /** Velocity damping: lower = swings longer. */
    private static final float DAMPING = 0.12f;
    /** How strongly chain acceleration drives the swing. */
    private static final float ACCEL_GAIN = 3.0f;
    /** Per tick acceleration cap so sudden speed changes don't slam the chest around. */
    private static final float MAX_ACCEL = 0.03f;
    /** Maximum swing angle, 55 degrees. */
    private static final float MAX_ANGLE = (float) Math.toRadians(55);

    private float angle, prevAngle, velocity;
    private float lastSpeed;
    private boolean hasLastSpeed;

    /** Call once per client tick with the chest's chain speed. */
    public void tick(float chainSpeed) {
        // prevAngle is saved before the update, so angle(partialTick) interpolates across the
        // latest tick.
        prevAngle = angle;

        // Forward acceleration first
        float accel = hasLastSpeed ? chainSpeed - lastSpeed : 0;
        // With the ±0.03 cap, the largest drive is 0.03 * 3 / 0.9 ≈ 0.1 rad per tick squared.
        accel = Math.max(-MAX_ACCEL, Math.min(MAX_ACCEL, accel));
        lastSpeed = chainSpeed;
        hasLastSpeed = true;

        // Speeding up while hanging upright swings the chest backward
        float angularAccel = -(GRAVITY / LENGTH) * (float) Math.sin(angle)
                - DAMPING * velocity
                - (accel * ACCEL_GAIN / LENGTH) * (float) Math.cos(angle);

        velocity += angularAccel;
        angle += velocity;

        // At the limit the velocity is zeroed, so the chest stops dead instead of bouncing.
        if (angle > MAX_ANGLE) {
            angle = MAX_ANGLE;
            velocity = 0;
        } else if (angle < -MAX_ANGLE) {
            angle = -MAX_ANGLE;
            velocity = 0;
        }
    }

    /** Interpolated angle (radians) between ticks. */
    public float angle(float partialTick) {
        // partialTick 0 gives prevAngle, and 1 gives angle.
        return prevAngle + (angle - prevAngle) * partialTick;
    }
}
