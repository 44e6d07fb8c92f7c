// Stand-in for Minecraft's ModelManager (not the real code): models baked from the JSON on the classpath, the missing model otherwise.
package net.minecraft.client.resources.model;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.resources.ResourceLocation;

public class ModelManager {
    private final Map<ModelResourceLocation, BakedModel> models = new HashMap<>();
    private final TextureAtlas blocks = new TextureAtlas();
    private final BakedModel missing = SimpleBakedModel.fromJson(new JsonObject(), blocks);

    public BakedModel getMissingModel() { return missing; }
    public TextureAtlas getAtlas(ResourceLocation location) { return blocks; }

    public BakedModel getModel(ModelResourceLocation id) {
        return models.computeIfAbsent(id, k -> {
            try (InputStream in = ModelManager.class.getResourceAsStream(k.jsonPath())) {
                return in == null ? missing : SimpleBakedModel.fromJson(JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject(), blocks);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        });
    }
}
