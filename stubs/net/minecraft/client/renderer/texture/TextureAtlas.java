// Stand-in for Minecraft's TextureAtlas (not the real code): the sprites stitched in, each its own 1/16 square; the missing one otherwise.
package net.minecraft.client.renderer.texture;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

public class TextureAtlas {
    public static final ResourceLocation LOCATION_BLOCKS = ResourceLocation.withDefaultNamespace("textures/atlas/blocks.png");
    private static final Map<ResourceLocation, TextureAtlasSprite> SPRITES = new LinkedHashMap<>();

    static { stitch(MissingTextureAtlasSprite.getLocation()); }

    /** Adds a texture to the atlas, as the resource reload does for every texture a mod ships. */
    public static void stitch(ResourceLocation id) {
        int i = SPRITES.size();
        SPRITES.computeIfAbsent(id, k -> new TextureAtlasSprite(k, i % 16 / 16f, (i % 16 + 1) / 16f, i / 16 / 16f, (i / 16 + 1) / 16f));
    }

    public TextureAtlasSprite getSprite(ResourceLocation id) { return SPRITES.getOrDefault(id, SPRITES.get(MissingTextureAtlasSprite.getLocation())); }
}
