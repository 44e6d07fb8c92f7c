// Stand-in for Minecraft's DataComponentType (not the real code): a kind of value an item stack can carry.
package net.minecraft.core.component;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.ResourceLocation;

/**
 * Holds only a stream codec, registered under its id, which toString prints.
 */
public final class DataComponentType<T> {
    private final StreamCodec<? super RegistryFriendlyByteBuf, T> streamCodec;

    private DataComponentType(StreamCodec<? super RegistryFriendlyByteBuf, T> streamCodec) { this.streamCodec = streamCodec; }
    public static <T> DataComponentType<T> register(ResourceLocation id, StreamCodec<? super RegistryFriendlyByteBuf, T> codec) { return BuiltInRegistries.DATA_COMPONENT_TYPE.register(id, new DataComponentType<>(codec)); }
    public StreamCodec<? super RegistryFriendlyByteBuf, T> streamCodec() { return streamCodec; }
    @Override public String toString() { return String.valueOf(BuiltInRegistries.DATA_COMPONENT_TYPE.getKey(this)); }
}
