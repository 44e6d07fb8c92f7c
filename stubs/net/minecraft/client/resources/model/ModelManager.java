// Stand-in for Minecraft's ModelManager (not the real code): models baked from the JSON on the classpath, with their parent's, the missing model otherwise.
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
        return models.computeIfAbsent(id, k -> { JsonObject json = read(k.jsonPath()); return json == null ? missing : SimpleBakedModel.fromJson(json, blocks); });
    }

    /** The JSON at {@code path}, or null; what it leaves out comes from its parent when that JSON is on the classpath too. */
    private static JsonObject read(String path) {
        try (InputStream in = ModelManager.class.getResourceAsStream(path)) {
            if (in == null) return null;
            JsonObject json = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            ResourceLocation p = json.has("parent") ? ResourceLocation.parse(json.get("parent").getAsString()) : null;
            JsonObject parent = p == null ? null : read("/assets/" + p.getNamespace() + "/models/" + p.getPath() + ".json");
            if (parent == null) return json;
            JsonObject textures = parent.has("textures") ? parent.getAsJsonObject("textures") : new JsonObject();
            if (json.has("textures")) json.getAsJsonObject("textures").entrySet().forEach(e -> textures.add(e.getKey(), e.getValue()));
            json.entrySet().forEach(e -> parent.add(e.getKey(), e.getValue()));
            parent.add("textures", textures);
            return parent;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
