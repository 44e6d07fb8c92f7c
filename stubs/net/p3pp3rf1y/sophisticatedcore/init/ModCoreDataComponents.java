// Stand-in for Sophisticated Core's data components (not the real code): the dye colours and the contents id a storage item carries.
package net.p3pp3rf1y.sophisticatedcore.init;

import java.util.UUID;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.ResourceLocation;

public final class ModCoreDataComponents {
    public static final DataComponentType<Integer> MAIN_COLOR = DataComponentType.register(id("main_color"), ByteBufCodecs.INT);
    public static final DataComponentType<Integer> ACCENT_COLOR = DataComponentType.register(id("accent_color"), ByteBufCodecs.INT);
    public static final DataComponentType<UUID> STORAGE_UUID = DataComponentType.register(id("storage_uuid"), StreamCodec.of(FriendlyByteBuf::writeUUID, FriendlyByteBuf::readUUID));

    private ModCoreDataComponents() {}
    private static ResourceLocation id(String path) { return ResourceLocation.fromNamespaceAndPath("sophisticatedcore", path); }
}
