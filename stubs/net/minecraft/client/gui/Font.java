// Stand-in for Minecraft's Font (not the real code): records the text drawn, 6 pixels a character.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.renderer.MultiBufferSource;

import org.joml.Matrix4f;

public class Font {
    /** Every string drawn, in order. */
    public final List<Drawn> drawn = new ArrayList<>();

    public int width(String text) { return text.length() * 6; }

    public int drawInBatch(String text, float x, float y, int color, boolean shadow, Matrix4f pose, MultiBufferSource buffers,
                           DisplayMode mode, int background, int light) {
        drawn.add(new Drawn(text, color, new Matrix4f(pose)));
        return (int) x + width(text);
    }

    public record Drawn(String text, int color, Matrix4f pose) {}

    public enum DisplayMode { NORMAL, SEE_THROUGH, POLYGON_OFFSET }
}
