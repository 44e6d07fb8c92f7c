// Stand-in for Storage Drawers' client config (not the real code): how far labels and counts are drawn.
package com.jaquadro.minecraft.storagedrawers.config;

public final class ModClientConfig {
    public static final ModClientConfig INSTANCE = new ModClientConfig();
    public final Render RENDER = new Render();

    private ModClientConfig() {}

    public static final class Render {
        public final ModCommonConfig.Value<Integer> labelRenderDistance = new ModCommonConfig.Value<>(16);
        public final ModCommonConfig.Value<Integer> quantityRenderDistance = new ModCommonConfig.Value<>(12);
        public final ModCommonConfig.Value<Integer> quantityFadeDistance = new ModCommonConfig.Value<>(8);
    }
}
