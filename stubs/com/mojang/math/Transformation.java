// Stand-in for Mojang's Transformation (not the real code): translation, left rotation, scale, right rotation as one matrix.
package com.mojang.math;

import javax.annotation.Nullable;

import org.joml.Matrix4f;
import org.joml.Quaternionf;
import org.joml.Vector3f;

public final class Transformation {
    private final Matrix4f matrix;

    /**
     * A null matrix is stored as is in this stub, whereas Minecraft's constructor takes null as
     * the identity.
     */
    public Transformation(Matrix4f matrix) { this.matrix = matrix; }

    public Transformation(@Nullable Vector3f translation, @Nullable Quaternionf leftRotation, @Nullable Vector3f scale, @Nullable Quaternionf rightRotation) {
        matrix = new Matrix4f();
        if (translation != null) matrix.translate(translation);
        if (leftRotation != null) matrix.rotate(leftRotation);
        if (scale != null) matrix.scale(scale);
        if (rightRotation != null) matrix.rotate(rightRotation);
    }

    public Matrix4f getMatrix() { return new Matrix4f(matrix); }
    public Transformation compose(Transformation other) { return new Transformation(getMatrix().mul(other.matrix)); }
}
