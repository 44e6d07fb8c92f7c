// Stand-in for Sophisticated Storage's registrations (not the real code): its chests, barrels and shulker boxes of every tier,
// the look components, and the entity textures in the block atlas.
package net.p3pp3rf1y.sophisticatedstorage.init;

import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.properties.WoodType;

public final class ModBlocks {
    public static final String[] TIERS = {"", "copper_", "iron_", "gold_", "diamond_", "netherite_"};
    public static final DataComponentType<WoodType> WOOD_TYPE = DataComponentType.register(id("wood_type"), ByteBufCodecs.STRING_UTF8.map(WoodType::new, WoodType::name));
    public static final DataComponentType<Boolean> SHOWS_TIER = DataComponentType.register(id("shows_tier"), ByteBufCodecs.BOOL);
    public static final DataComponentType<Boolean> PACKED = DataComponentType.register(id("packed"), ByteBufCodecs.BOOL);

    static {
        // Registers only the chest, barrel and shulker box of each tier, unlike Sophisticated
        // Storage, which also registers limited barrels, the storage controller and other blocks
        // and items.
        for (String tier : TIERS)
            for (String kind : new String[] {"chest", "barrel", "shulker_box"}) {
                Block block = BuiltInRegistries.BLOCK.register(id(tier + kind), new Block());
                BuiltInRegistries.ITEM.register(id(tier + kind), new BlockItem(block, kind.equals("shulker_box") ? 1 : 64));
            }
        for (String wood : new String[] {"oak", "spruce", "birch", "acacia", "jungle", "dark_oak"}) TextureAtlas.stitch(id("entity/chest/" + wood));
        for (String tier : new String[] {"wood", "copper", "iron", "gold", "diamond", "netherite"}) TextureAtlas.stitch(id("entity/chest/" + tier + "_tier"));
        for (String tier : new String[] {"base", "copper", "iron", "gold", "diamond", "netherite"}) TextureAtlas.stitch(id("entity/shulker_box/" + tier + "_tier"));
        for (String layer : new String[] {"chest/tintable_main", "chest/tintable_accent", "shulker_box/no_tint", "shulker_box/tintable_main", "shulker_box/tintable_accent"})
            TextureAtlas.stitch(id("entity/" + layer));
    }

    private ModBlocks() {}
    private static ResourceLocation id(String path) { return ResourceLocation.fromNamespaceAndPath("sophisticatedstorage", path); }
}
