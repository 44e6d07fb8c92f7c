// Stand-in for Minecraft's SimpleBakedModel (not the real code): the boxes of a model JSON baked to quads; a full cube without elements.
package net.minecraft.client.resources.model;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.renderer.block.model.ItemOverrides;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.client.model.data.ModelData;

/**
 * Bakes model JSON into quads that span each face's whole sprite, ignoring per-face uv and
 * rotation, and files them under their cullface or as unculled; the render type comes only from
 * the JSON's render_type name.
 */
public class SimpleBakedModel implements BakedModel {
    /** Corner order of each face, as indices into {x0, y0, z0, x1, y1, z1}. */
    private static final Map<Direction, int[][]> CORNERS = new EnumMap<>(Map.of(
        Direction.DOWN, new int[][] {{0, 1, 5}, {0, 1, 2}, {3, 1, 2}, {3, 1, 5}},
        Direction.UP, new int[][] {{0, 4, 2}, {0, 4, 5}, {3, 4, 5}, {3, 4, 2}},
        Direction.NORTH, new int[][] {{3, 4, 2}, {3, 1, 2}, {0, 1, 2}, {0, 4, 2}},
        Direction.SOUTH, new int[][] {{0, 4, 5}, {0, 1, 5}, {3, 1, 5}, {3, 4, 5}},
        Direction.WEST, new int[][] {{0, 4, 2}, {0, 1, 2}, {0, 1, 5}, {0, 4, 5}},
        Direction.EAST, new int[][] {{3, 4, 5}, {3, 1, 5}, {3, 1, 2}, {3, 4, 2}}));
    private final List<BakedQuad> unculled = new ArrayList<>();
    private final Map<Direction, List<BakedQuad>> culled = new EnumMap<>(Direction.class);
    private final RenderType renderType;

    private SimpleBakedModel(RenderType renderType) { this.renderType = renderType; }

    public static SimpleBakedModel fromJson(JsonObject json, TextureAtlas atlas) {
        SimpleBakedModel model = new SimpleBakedModel(RenderType.byName(json.has("render_type") ? json.get("render_type").getAsString() : "solid"));
        JsonObject textures = json.has("textures") ? json.getAsJsonObject("textures") : new JsonObject();
        if (!json.has("elements")) {
            String first = textures.keySet().stream().findFirst().map(k -> "#" + k).orElse("#missing");
            // Each default cube face culls on its own side, so getQuads with a null side returns
            // nothing for this model.
            for (Direction d : Direction.values()) model.add(atlas, textures, new double[] {0, 0, 0, 1, 1, 1}, d, first, -1, d);
            return model;
        }
        for (JsonElement e : json.getAsJsonArray("elements")) {
            JsonObject el = e.getAsJsonObject();
            JsonArray from = el.getAsJsonArray("from"), to = el.getAsJsonArray("to");
            double[] box = new double[6];
            for (int i = 0; i < 3; i++) { box[i] = from.get(i).getAsDouble() / 16; box[i + 3] = to.get(i).getAsDouble() / 16; }
            for (Map.Entry<String, JsonElement> f : el.getAsJsonObject("faces").entrySet()) {
                JsonObject face = f.getValue().getAsJsonObject();
                model.add(atlas, textures, box, Direction.valueOf(f.getKey().toUpperCase()), face.get("texture").getAsString(),
                    face.has("tintindex") ? face.get("tintindex").getAsInt() : -1,
                    face.has("cullface") ? Direction.valueOf(face.get("cullface").getAsString().toUpperCase()) : null);
            }
        }
        return model;
    }

    private void add(TextureAtlas atlas, JsonObject textures, double[] box, Direction face, String texture, int tint, @Nullable Direction cull) {
        while (texture.startsWith("#")) texture = textures.has(texture.substring(1)) ? textures.get(texture.substring(1)).getAsString() : "missingno";
        TextureAtlasSprite sprite = atlas.getSprite(ResourceLocation.parse(texture));
        float[][] uv = {{sprite.getU0(), sprite.getV0()}, {sprite.getU0(), sprite.getV1()}, {sprite.getU1(), sprite.getV1()}, {sprite.getU1(), sprite.getV0()}};
        // Vertex ints are x, y, z as float bits, white colour -1, then u and v; slots 6 and 7 stay
        // zero.
        int[] v = new int[32];
        for (int i = 0; i < 4; i++) {
            int[] c = CORNERS.get(face)[i];
            for (int a = 0; a < 3; a++) v[i * 8 + a] = Float.floatToRawIntBits((float) box[c[a]]);
            v[i * 8 + 3] = -1;
            v[i * 8 + 4] = Float.floatToRawIntBits(uv[i][0]);
            v[i * 8 + 5] = Float.floatToRawIntBits(uv[i][1]);
        }
        BakedQuad quad = new BakedQuad(v, tint, face, sprite, true, true);
        if (cull == null) unculled.add(quad); else culled.computeIfAbsent(cull, k -> new ArrayList<>()).add(quad);
    }

    @Override public List<BakedQuad> getQuads(@Nullable BlockState state, @Nullable Direction side, RandomSource rand) { return side == null ? unculled : culled.getOrDefault(side, List.of()); }
    /** Only this model's own render type gets its quads. */
    @Override public List<BakedQuad> getQuads(@Nullable BlockState state, @Nullable Direction side, RandomSource rand, ModelData data, @Nullable RenderType type) { return type == null || type == renderType ? getQuads(state, side, rand) : List.of(); }
    @Override public boolean isGui3d() { return true; }
    @Override public boolean isCustomRenderer() { return false; }
    @Override public ItemOverrides getOverrides() { return ItemOverrides.EMPTY; }
}
