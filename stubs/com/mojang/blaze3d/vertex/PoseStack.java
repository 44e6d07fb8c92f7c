// Stand-in for Mojang's PoseStack (not the real code): a stack of position and normal matrices.
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Quaternionf;

public class PoseStack {
    private final Deque<Pose> poses = new ArrayDeque<>();

    public PoseStack() { poses.push(new Pose(new Matrix4f(), new Matrix3f())); }
    public void pushPose() { Pose p = last(); poses.push(new Pose(new Matrix4f(p.pose), new Matrix3f(p.normal))); }
    public void popPose() { poses.pop(); }
    public Pose last() { return poses.peek(); }
    public void translate(double x, double y, double z) { last().pose.translate((float) x, (float) y, (float) z); }
    /**
     * Uniform scales also scale the normals here, by one over the factor; Minecraft only flips
     * their signs for uniform scales.
     */
    public void scale(float x, float y, float z) { last().pose.scale(x, y, z); if (x != 0 && y != 0 && z != 0) last().normal.scale(1 / x, 1 / y, 1 / z); }
    public void mulPose(Quaternionf q) { last().pose.rotate(q); last().normal.rotate(q); }
    public void mulPose(Matrix4f m) { last().pose.mul(m); }

    public record Pose(Matrix4f pose, Matrix3f normal) {}
}
