// Stand-in for Minecraft's MissingTextureAtlasSprite (not the real code).
package net.minecraft.client.renderer.texture;

import net.minecraft.resources.ResourceLocation;

public final class MissingTextureAtlasSprite {
    private MissingTextureAtlasSprite() {}
    public static ResourceLocation getLocation() { return ResourceLocation.withDefaultNamespace("missingno"); }
}
