// Stand-in for NeoForge's IQuadTransformer (not the real code): edits a quad's vertex data; 8 ints a vertex.
package net.neoforged.neoforge.client.model;

import net.minecraft.client.renderer.block.model.BakedQuad;

public interface IQuadTransformer {
    int STRIDE = 8;
    int POSITION = 0;
    int COLOR = 3;
    int UV0 = 4;

    void processInPlace(BakedQuad quad);
}
