// Stand-in for Minecraft's RandomSource (not the real code): a seeded random generator.
package net.minecraft.util;

import java.util.Random;

public interface RandomSource {
    float nextFloat();

    static RandomSource create(long seed) {
        Random r = new Random(seed);
        return new RandomSource() {
            public float nextFloat() { return r.nextFloat(); }
        };
    }
}
