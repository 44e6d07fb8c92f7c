// Stand-in for NeoForge's QuadTransformers (not the real code): moves vertex positions by a transformation.
package net.neoforged.neoforge.client.model;

import com.mojang.math.Transformation;

import org.joml.Matrix4f;
import org.joml.Vector3f;

public final class QuadTransformers {
    private QuadTransformers() {}

    public static IQuadTransformer applying(Transformation transform) {
        Matrix4f m = transform.getMatrix();
        // Positions only; NeoForge's version also rotates each vertex normal.
        return quad -> {
            int[] v = quad.getVertices();
            for (int i = 0; i < 4; i++) {
                int b = i * IQuadTransformer.STRIDE + IQuadTransformer.POSITION;
                Vector3f p = m.transformPosition(new Vector3f(Float.intBitsToFloat(v[b]), Float.intBitsToFloat(v[b + 1]), Float.intBitsToFloat(v[b + 2])));
                v[b] = Float.floatToRawIntBits(p.x);
                v[b + 1] = Float.floatToRawIntBits(p.y);
                v[b + 2] = Float.floatToRawIntBits(p.z);
            }
        };
    }
}
