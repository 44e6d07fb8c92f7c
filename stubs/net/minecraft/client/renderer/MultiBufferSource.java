// Stand-in for Minecraft's MultiBufferSource (not the real code): where drawing is batched.
package net.minecraft.client.renderer;

public interface MultiBufferSource {
    class BufferSource implements MultiBufferSource {
        /** Drawing belongs to the game's renderer, which is not here, so there is nothing to flush. */
        public void endBatch() {}
    }
}
