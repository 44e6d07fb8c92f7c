// Stand-in for Catnip's Outliner (not the real code): records the boxes outlined, by slot.
package net.createmod.catnip.outliner;

import java.util.HashMap;
import java.util.Map;

import net.createmod.catnip.theme.Color;
import net.minecraft.world.phys.AABB;

public class Outliner {
    private static final Outliner INSTANCE = new Outliner();
    /** The last box outlined under each slot. */
    public final Map<Object, AABB> outlines = new HashMap<>();

    public static Outliner getInstance() { return INSTANCE; }
    public OutlineParams chaseAABB(Object slot, AABB box) { outlines.put(slot, box); return new OutlineParams(); }

    public static class OutlineParams {
        public OutlineParams colored(Color color) { return this; }
        public OutlineParams lineWidth(float width) { return this; }
        public OutlineParams disableLineNormals() { return this; }
    }
}
