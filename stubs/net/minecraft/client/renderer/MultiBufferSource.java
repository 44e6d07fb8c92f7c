// Stand-in for Minecraft's MultiBufferSource (not the real code): where drawing is batched.
package net.minecraft.client.renderer;

public interface MultiBufferSource {
    class BufferSource implements MultiBufferSource {
        /** How many times the batch was flushed. */
        public int flushes;

        public void endBatch() { flushes++; }
    }
}
