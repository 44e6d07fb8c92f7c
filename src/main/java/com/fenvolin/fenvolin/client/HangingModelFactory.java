/*
 * Builds replacement baked models for storage items hung on chain conveyors, along with a string
 * signature of each stack's look that is used to cache them. create picks a builder by family and
 * item path. Drawers take quads baked by DrawerBaker and barrels take the item's own resolved
 * model, and both pass through hang, which moves and turns the quads. Chests and shulker boxes
 * instead re-texture a dedicated hanging geometry model in stacked layers, each pushed slightly
 * outward with inflate. Colours come from color, whose reflective lookup is cached in static
 * fields on the first call, and a missing base model or required sprite makes a builder return
 * null.
 */
package com.fenvolin.fenvolin.client;

import com.fenvolin.fenvolin.FenvoLin;
import com.fenvolin.fenvolin.HangableKind;
import com.mojang.math.Transformation;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.Set;

import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.renderer.texture.MissingTextureAtlasSprite;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.client.resources.model.ModelManager;
import net.minecraft.client.resources.model.ModelResourceLocation;
import net.minecraft.core.Direction;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.TypedDataComponent;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.properties.WoodType;
import net.neoforged.neoforge.client.model.IQuadTransformer;
import net.neoforged.neoforge.client.model.QuadTransformers;
import net.neoforged.neoforge.client.model.data.ModelData;

import org.joml.Quaternionf;
import org.joml.Vector3f;

/**
 * Builds the hung models for drawers and Sophisticated Storage items by editing the quads of
 * captured geometry or item models.
 */
final class HangingModelFactory {
    /**
     * Namespace shared by Sophisticated Storage's data components and textures.
     */
    private static final String SS = "sophisticatedstorage";

    /**
     * Component paths under that namespace that change how a storage item looks; signature records
     * only these, so other components on a stack do not produce a new cached model.
     */
    private static final Set<String> VISUAL = Set.of("wood_type", "shows_tier", "packed", "flat_top",
            "barrel_materials", "simple_material");
    /**
     * Tier prefixes matched against item paths by tier, each followed by an underscore, so
     * iron_chest gives iron.
     */
    private static final String[] TIERS = {"copper", "iron", "gold", "diamond", "netherite"};

    /**
     * Read right to left, this centres the block on the origin, scales it to 0.875, turns it half
     * a turn about Y and moves the centre to (0.5, -0.0625, 0.5). For example, the top centre
     * (0.5, 1, 0.5) lands at (0.5, 0.375, 0.5), the bottom lands at y -0.5, and the corner at x 0,
     * z 0 lands at (0.9375, 0.9375), which is why turn swaps opposite sides.
     */
    private static final IQuadTransformer HANG = QuadTransformers.applying(new Transformation(
            new Vector3f(0.5F, -0.0625F, 0.5F), null, null, null)
            .compose(new Transformation(null, new Quaternionf().rotateY((float) Math.PI),
                    new Vector3f(0.875F, 0.875F, 0.875F), null))
            .compose(new Transformation(new Vector3f(-0.5F, -0.5F, -0.5F), null, null, null)));

    // Scales quads up slightly about the bottom centre, so an overlay sits just outside the body.
    private static final IQuadTransformer INFLATE = QuadTransformers.applying(new Transformation(
            new Vector3f(0.5F, -0.0625F, 0.5F), null, null, null)
            .compose(new Transformation(null, null, new Vector3f(1.003F, 1.003F, 1.003F), null))
            .compose(new Transformation(new Vector3f(-0.5F, 0.0625F, -0.5F), null, null, null)));

    /**
     * Static one-argument getters found by name on the storage item class during the first color
     * call; each stays null if the class or method is not found.
     */
    private static Method mainGetter;
    private static Method accentGetter;
    /**
     * Set before the lookup runs, so a failed lookup is not attempted again on later calls.
     */
    private static boolean gettersResolved;

    private HangingModelFactory() {
    }

    /** A string identifying the visual state of this stack, for the render-time model cache. */
    static String signature(ItemStack stack, HangableKind kind) {
        // Drawers are keyed only by their frame data, and families other than the two handled here
        // get an empty signature.
        if (kind == HangableKind.DRAWER) {
            return drawerSignature(stack);
        }
        if (kind != HangableKind.SOPHISTICATED) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        // Visual components are written as path=value; in the order the stack yields them.
        for (TypedDataComponent<?> c : stack.getComponents()) {
            ResourceLocation k = BuiltInRegistries.DATA_COMPONENT_TYPE.getKey(c.type());
            if (k == null || !k.getNamespace().equals(SS) || !VISUAL.contains(k.getPath())) {
                continue;
            }
            Object v = c.value();
            // A wood type is written by its name instead of its object string.
            sb.append(k.getPath()).append('=').append(v instanceof WoodType wt ? wt.name() : String.valueOf(v)).append(';');
        }
        // Colours are always appended, so an oak chest dyed 0x123456 with no accent ends with
        // wood_type=oak;main=1193046;accent=-1;.
        sb.append("main=").append(color(stack, true)).append(";accent=").append(color(stack, false)).append(';');
        return sb.toString();
    }

    /**
     * Collects only the storagedrawers frame_data component, so a drawer without one gives an
     * empty string.
     */
    private static String drawerSignature(ItemStack stack) {
        StringBuilder sb = new StringBuilder();
        for (TypedDataComponent<?> c : stack.getComponents()) {
            ResourceLocation k = BuiltInRegistries.DATA_COMPONENT_TYPE.getKey(c.type());
            if (k != null && k.getNamespace().equals("storagedrawers") && k.getPath().equals("frame_data")) {
                sb.append(k.getPath()).append('=').append(c.value()).append(';');
            }
        }
        return sb.toString();
    }

    /** Builds the hung model for a stack of the given family, or null if it cannot or should not be built. */
    @Nullable
    static BakedModel create(ItemStack stack, ResourceLocation id, HangableKind kind) {
        ModelManager mm = Minecraft.getInstance().getModelManager();
        String path = id.getPath();
        if (kind == HangableKind.DRAWER) {
            return drawer(mm, id, stack);
        }
        if (kind == HangableKind.SOPHISTICATED) {
            // Barrel is tested before shulker_box and chest, so a path containing several of these
            // words takes the first match; any other path or family returns null.
            if (path.contains("barrel")) {
                return barrel(mm, id, stack);
            }
            if (path.contains("shulker_box")) {
                return shulker(mm, stack, path);
            }
            if (path.contains("chest")) {
                return chest(mm, stack, path);
            }
        }
        return null;
    }

    private static BakedModel drawer(ModelManager mm, ResourceLocation id, ItemStack stack) {
        BakedModel base = geometry(mm, "item/hanging_drawer");
        if (base == null) {
            return null;
        }
        DrawerBaker.Baked baked = DrawerBaker.bake(id, stack);
        if (baked == null) {
            return null;
        }
        // The geometry model is only passed to QuadModel alongside the quads. The quads come from
        // DrawerBaker: side-less requests get the unculled list, and each side gets its culled
        // list or an empty list if that side is absent.
        return new QuadModel(base, hang(side -> side == null ? baked.unculled : baked.culled.getOrDefault(side, List.of())));
    }

    // Tints on passes vanilla resolves as cutout/translucent, and bakes the override in first.
    private static BakedModel barrel(ModelManager mm, ResourceLocation id, ItemStack stack) {
        // The source is the inventory variant of the item's own model, and the missing model
        // counts as absent.
        BakedModel src = mm.getModel(ModelResourceLocation.inventory(id));
        if (src == null || src == mm.getMissingModel()) {
            return null;
        }
        // Overrides are resolved with the stack and no level or entity, so the variant matching
        // its components is chosen; if nothing resolves, the base model is used.
        BakedModel resolved = src.getOverrides().resolve(src, stack, null, null, 0);
        BakedModel model = resolved != null ? resolved : src;
        // A fixed seed keeps the quads identical across the seven side requests that hang makes.
        RandomSource rand = RandomSource.create(42L);
        // Colours are read once here rather than once per side.
        int main = color(stack, true);
        int accent = color(stack, false);
        return new QuadModel(src, hang(side -> {
            // Only the cutout and translucent passes are gathered, in that order, and merged for
            // each side.
            List<BakedQuad> raw = new ArrayList<>(model.getQuads(null, side, rand, ModelData.EMPTY, RenderType.cutout()));
            raw.addAll(model.getQuads(null, side, rand, ModelData.EMPTY, RenderType.translucent()));
            List<BakedQuad> out = new ArrayList<>(raw.size());
            for (BakedQuad q : raw) {
                // Tint index 1000 takes the main colour and 1001 takes the accent. Any other
                // index, or a colour of -1 from an undyed stack, leaves the quad as it was; with
                // an accent of 0x00FF00, a 1001 quad becomes a copy with that colour baked in.
                int c = switch (q.getTintIndex()) {
                    case 1000 -> main;
                    case 1001 -> accent;
                    default -> -1;
                };
                out.add(c == -1 ? q : colored(List.of(q), c).get(0));
            }
            return out;
        }));
    }

    /**
     * Works on copies of each vertex array because processInPlace writes into the array it is
     * given, which would otherwise change the source model's quads. Tint, face, sprite, shading
     * and occlusion carry over.
     */
    private static List<BakedQuad> transformed(IQuadTransformer transformer, List<BakedQuad> quads) {
        List<BakedQuad> out = new ArrayList<>(quads.size());
        for (BakedQuad q : quads) {
            BakedQuad copy = new BakedQuad(q.getVertices().clone(), q.getTintIndex(), q.getDirection(),
                    q.getSprite(), q.isShade(), q.hasAmbientOcclusion());
            transformer.processInPlace(copy);
            out.add(copy);
        }
        return out;
    }

    /**
     * Fills unculled from the source's side-less quads and each culled side from the quads of its
     * turned side, all moved by HANG.
     */
    private static QuadModel.Quads hang(QuadSource src) {
        QuadModel.Quads q = new QuadModel.Quads();
        q.unculled = transformed(HANG, src.get(null));
        for (Direction d : Direction.values()) {
            q.culled.put(d, transformed(HANG, src.get(turn(d))));
        }
        return q;
    }

    private static Direction turn(Direction d) {
        // Quads facing the block's front end up on the block's back; swap them with the back's.
        return switch (d) {
            case NORTH -> Direction.SOUTH;
            case SOUTH -> Direction.NORTH;
            case EAST -> Direction.WEST;
            case WEST -> Direction.EAST;
            default -> d;
        };
    }

    // Re-textures the hung chest geometry with wood, tier and colours drawn from the item.
    private static BakedModel chest(ModelManager mm, ItemStack stack, String path) {
        BakedModel base = geometry(mm, "item/hanging_chest");
        if (base == null) {
            return null;
        }
        // woodName gives acacia when the stack has no wood type, and a wood type with no sprite
        // also falls back to the acacia sprite.
        TextureAtlasSprite wood = sprite(SS + ":entity/chest/" + woodName(stack));
        if (wood == null) {
            wood = sprite(SS + ":entity/chest/acacia");
        }
        String tierName = tier(path);
        // Paths without a tier prefix use wood_tier, so chest gives wood_tier and diamond_chest
        // gives diamond_tier; a missing sprite leaves tier null.
        TextureAtlasSprite tier = sprite(SS + ":entity/chest/" + (tierName == null ? "wood" : tierName) + "_tier");
        // Only the wood sprite is required; the colour and tier sprites are optional layers.
        if (wood == null) {
            return null;
        }
        List<BakedQuad> body = new ArrayList<>();
        List<BakedQuad> lock = new ArrayList<>();
        // isLock splits the geometry so the lock can take its own texture and is left out of every
        // body layer.
        for (BakedQuad q : allQuads(base)) {
            (isLock(q) ? lock : body).add(q);
        }
        int main = color(stack, true);
        int accent = color(stack, false);
        TextureAtlasSprite mainTex = sprite(SS + ":entity/chest/tintable_main");
        TextureAtlasSprite accentTex = sprite(SS + ":entity/chest/tintable_accent");
        // The wood layer is drawn when the chest has a wood type or a colour layer is missing.
        boolean hasWood = component(stack, "wood_type") != null;
        List<BakedQuad> out = new ArrayList<>();
        // An undyed chest with a wood type draws only the wood layer, while a chest with no wood
        // type, dyed in both colours and with both tint sprites present, skips it.
        if (hasWood || main == -1 || accent == -1 || mainTex == null || accentTex == null) {
            out.addAll(retexture(body, wood));
        }
        // The main layer keeps the body geometry at scale 1 and differs from the wood layer only
        // in texture and baked colour.
        if (main != -1 && mainTex != null) {
            out.addAll(colored(retexture(body, mainTex), main));
        }
        // The accent layer sits slightly outside the main one.
        if (accent != -1 && accentTex != null) {
            // Scales of 1.0015 for the accent and 1.003 for the tier overlay stack outward in that
            // order; a point at x 0.9375 moves to about 0.93816 and 0.93881 respectively.
            out.addAll(transformed(inflate(1.0015F), colored(retexture(body, accentTex), accent)));
        }
        // The tier overlay is inflated over the body; the lock takes the tier texture.
        if (tier != null) {
            // When shows_tier is false the body overlay is hidden, but the lock still uses the
            // tier texture.
            if (showsTier(stack)) {
                out.addAll(transformed(INFLATE, retexture(body, tier)));
            }
            out.addAll(retexture(lock, tier));
        } else {
            out.addAll(retexture(lock, wood));
        }
        // All layers go into the unculled list and no per-side quads are set.
        QuadModel.Quads q = new QuadModel.Quads();
        q.unculled = out;
        return new QuadModel(base, q);
    }

    // Re-textures the hung shulker geometry with base, colour and tier layers.
    private static BakedModel shulker(ModelManager mm, ItemStack stack, String path) {
        BakedModel base = geometry(mm, "item/hanging_ss_shulker_box");
        if (base == null) {
            return null;
        }
        // Only the hanging geometry and the no_tint sprite are required; the colour and tier
        // sprites are optional.
        TextureAtlasSprite plain = sprite(SS + ":entity/shulker_box/no_tint");
        TextureAtlasSprite mainTex = sprite(SS + ":entity/shulker_box/tintable_main");
        TextureAtlasSprite accentTex = sprite(SS + ":entity/shulker_box/tintable_accent");
        String tierName = tier(path);
        // Paths without a tier prefix use base_tier, so shulker_box gives base_tier and
        // gold_shulker_box gives gold_tier.
        TextureAtlasSprite tier = sprite(SS + ":entity/shulker_box/" + (tierName == null ? "base" : tierName) + "_tier");
        if (plain == null) {
            return null;
        }
        // A missing colour falls back to the other one.
        int main = color(stack, true);
        int accent = color(stack, false);
        if (main == -1 && accent != -1) {
            main = accent;
        } else if (accent == -1 && main != -1) {
            accent = main;
        }
        // Each layer keeps the geometry's UVs, remapped onto its own sprite.
        List<BakedQuad> quads = allQuads(base);
        List<BakedQuad> out = new ArrayList<>();
        // The plain layer shrinks to 0.998 so the main layer at scale 1 sits just outside it, with
        // the accent (1.0015) and tier (1.003) layers further out. When both colours are -1, only
        // the plain and tier layers remain.
        out.addAll(transformed(inflate(0.998F), retexture(quads, plain)));
        if (main != -1 && mainTex != null) {
            out.addAll(colored(retexture(quads, mainTex), main));
        }
        if (accent != -1 && accentTex != null) {
            out.addAll(transformed(inflate(1.0015F), colored(retexture(quads, accentTex), accent)));
        }
        // Unlike the chest, the tier layer is dropped entirely when shows_tier is false.
        if (tier != null && showsTier(stack)) {
            out.addAll(transformed(INFLATE, retexture(quads, tier)));
        }
        QuadModel.Quads q = new QuadModel.Quads();
        q.unculled = out;
        return new QuadModel(base, q);
    }

    /** The 0xRRGGBB colour the storage item is dyed with, or -1 for the undyed base colour. */
    static int color(ItemStack stack, boolean main) {
        // Any failure, from a missing class to an invoke error, is logged at debug and falls
        // through to the component lookup.
        try {
            if (!gettersResolved) {
                gettersResolved = true;
                Class<?> c = Class.forName("net.p3pp3rf1y.sophisticatedstorage.item.StorageBlockItem");
                for (Method m : c.getMethods()) {
                    // Only static methods with one parameter are kept, because invoke is called
                    // with a null receiver and the stack.
                    if (!Modifier.isStatic(m.getModifiers()) || m.getParameterCount() != 1) {
                        continue;
                    }
                    if (m.getName().equals("getMainColorFromComponentHolder")) {
                        mainGetter = m;
                    } else if (m.getName().equals("getAccentColorFromComponentHolder")) {
                        accentGetter = m;
                    }
                }
            }
            Method m = main ? mainGetter : accentGetter;
            // The getter's Optional must hold an Integer, and its top byte is masked off, so
            // 0xFF123456 gives 0x123456; an empty Optional falls through.
            if (m != null && m.invoke(null, stack) instanceof Optional<?> o && o.isPresent() && o.get() instanceof Integer i) {
                return i & 0xFFFFFF;
            }
        } catch (Throwable t) {
            FenvoLin.LOGGER.debug("Could not read storage colour", t);
        }
        // Falls back to reading the colour components by id.
        DataComponentType<?> type = BuiltInRegistries.DATA_COMPONENT_TYPE.get(
                ResourceLocation.fromNamespaceAndPath("sophisticatedcore", main ? "main_color" : "accent_color"));
        // A component type that is not registered, or that is not set on the stack, gives -1.
        Object v = type == null ? null : stack.get(type);
        // A stored -1 means undyed and is returned unmasked.
        return v instanceof Integer i && i != -1 ? i & 0xFFFFFF : -1;
    }

    // Bakes the colour into every vertex and clears the tint index.
    private static List<BakedQuad> colored(List<BakedQuad> quads, int rgb) {
        // Converts 0xRRGGBB into the vertex colour's byte order with full alpha, so 0x123456 gives
        // 0xFF563412.
        int abgr = 0xFF000000 | (rgb & 0xFF) << 16 | (rgb & 0xFF00) | (rgb >> 16 & 0xFF);
        List<BakedQuad> out = new ArrayList<>(quads.size());
        for (BakedQuad q : quads) {
            int[] v = q.getVertices().clone();
            for (int i = 0; i < 4; i++) {
                v[i * IQuadTransformer.STRIDE + IQuadTransformer.COLOR] = abgr;
            }
            out.add(new BakedQuad(v, -1, q.getDirection(), q.getSprite(), q.isShade(), q.hasAmbientOcclusion()));
        }
        return out;
    }

    /**
     * Uses the same fixed point as INFLATE with a chosen scale, so INFLATE equals inflate(1.003F);
     * scales below 1 pull quads inward.
     */
    private static IQuadTransformer inflate(float scale) {
        return QuadTransformers.applying(new Transformation(new Vector3f(0.5F, -0.0625F, 0.5F), null, null, null)
                .compose(new Transformation(null, null, new Vector3f(scale, scale, scale), null))
                .compose(new Transformation(new Vector3f(-0.5F, 0.0625F, -0.5F), null, null, null)));
    }

    private static BakedModel geometry(ModelManager mm, String path) {
        // Looks up a standalone model in the fenvolin namespace and treats the model manager's
        // missing model as null.
        BakedModel m = mm.getModel(ModelResourceLocation.standalone(ResourceLocation.fromNamespaceAndPath("fenvolin", path)));
        return m == null || m == mm.getMissingModel() ? null : m;
    }

    private static String woodName(ItemStack stack) {
        Object w = component(stack, "wood_type");
        if (w instanceof WoodType wt) {
            String n = wt.name();
            // A colon in the wood name becomes an underscore for the texture path, so a name a:b
            // gives a_b.
            return n.replace(':', '_');
        }
        return "acacia";
    }

    private static boolean showsTier(ItemStack stack) {
        Object v = component(stack, "shows_tier");
        // True unless the component is present and false, so stacks without it show their tier.
        return !(v instanceof Boolean b) || b;
    }

    private static Object component(ItemStack stack, String path) {
        DataComponentType<?> type = BuiltInRegistries.DATA_COMPONENT_TYPE.get(
                ResourceLocation.fromNamespaceAndPath(SS, path));
        // Null when the component type is not registered or not set on the stack.
        return type == null ? null : stack.get(type);
    }

    private static String tier(String path) {
        for (String t : TIERS) {
            // Matches only at the start of the path, so netherite_barrel gives netherite and chest
            // gives null.
            if (path.startsWith(t + "_")) {
                return t;
            }
        }
        return null;
    }

    @Nullable
    private static TextureAtlasSprite sprite(String id) {
        // An id that fails to parse gives null instead of throwing.
        ResourceLocation rl = ResourceLocation.tryParse(id);
        if (rl == null) {
            return null;
        }
        TextureAtlasSprite s = Minecraft.getInstance().getModelManager().getAtlas(TextureAtlas.LOCATION_BLOCKS).getSprite(rl);
        // The atlas returns its missing-texture sprite for unknown names, so that sprite is mapped
        // to null to let callers fall back.
        return s == null || s.contents().name().equals(MissingTextureAtlasSprite.getLocation()) ? null : s;
    }

    private static List<BakedQuad> allQuads(BakedModel model) {
        // The fixed seed makes repeated calls return the same quads; side-less quads come first,
        // then each direction in enum order.
        RandomSource rand = RandomSource.create(42L);
        List<BakedQuad> out = new ArrayList<>(model.getQuads(null, null, rand));
        for (Direction d : Direction.values()) {
            out.addAll(model.getQuads(null, d, rand));
        }
        return out;
    }

    // The lock is the only piece set forward towards +Z, so it is picked out by its depth.
    private static boolean isLock(BakedQuad q) {
        int[] v = q.getVertices();
        // Only minX, maxX and minZ matter: a quad is the lock when all four vertices lie in the x
        // band from 0.43125 to 0.56875 and none has z below 0.93125.
        float minX = Float.MAX_VALUE;
        float maxX = -Float.MAX_VALUE;
        float minZ = Float.MAX_VALUE;
        for (int i = 0; i < 4; i++) {
            // Reads x and z from the vertex position, at offsets 0 and 2 of the block vertex layout.
            float x = Float.intBitsToFloat(v[i * IQuadTransformer.STRIDE + IQuadTransformer.POSITION]);
            float z = Float.intBitsToFloat(v[i * IQuadTransformer.STRIDE + IQuadTransformer.POSITION + 2]);
            minX = Math.min(minX, x);
            maxX = Math.max(maxX, x);
            minZ = Math.min(minZ, z);
        }
        return minX >= 0.43125F && maxX <= 0.56875F && minZ >= 0.93125F;
    }

    private static List<BakedQuad> retexture(List<BakedQuad> quads, TextureAtlasSprite to) {
        List<BakedQuad> out = new ArrayList<>(quads.size());
        for (BakedQuad q : quads) {
            TextureAtlasSprite from = q.getSprite();
            int[] v = q.getVertices().clone();
            // The UV is taken as a fraction across the source sprite and placed at the same
            // fraction across the target. For example, u 0.3125 on a sprite spanning 0.25 to 0.5
            // is 0.25 across, and it maps to 0.53125 on a sprite spanning 0.5 to 0.625.
            float du = from.getU1() - from.getU0();
            float dv = from.getV1() - from.getV0();
            for (int i = 0; i < 4; i++) {
                int b = i * IQuadTransformer.STRIDE + IQuadTransformer.UV0;
                float fu = (Float.intBitsToFloat(v[b]) - from.getU0()) / du;
                float fv = (Float.intBitsToFloat(v[b + 1]) - from.getV0()) / dv;
                v[b] = Float.floatToRawIntBits(to.getU0() + fu * (to.getU1() - to.getU0()));
                v[b + 1] = Float.floatToRawIntBits(to.getV0() + fv * (to.getV1() - to.getV0()));
            }
            // Tint index, face, shading and occlusion carry over; only the UVs and the sprite
            // change.
            out.add(new BakedQuad(v, q.getTintIndex(), q.getDirection(), to, q.isShade(), q.hasAmbientOcclusion()));
        }
        return out;
    }

    /**
     * Supplies the quads for one side to hang, with null requesting the side-less ones.
     */
    private interface QuadSource {
        List<BakedQuad> get(@Nullable Direction side);
    }
}
