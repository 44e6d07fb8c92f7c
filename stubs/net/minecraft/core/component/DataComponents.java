// Stand-in for Minecraft's DataComponents (not the real code): the vanilla components the mod reads and writes.
package net.minecraft.core.component;

import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.component.ItemContainerContents;

/**
 * Registers four vanilla component types by id, each with the stream codec used to send its value.
 */
public final class DataComponents {
    public static final DataComponentType<Integer> MAX_STACK_SIZE = DataComponentType.register(ResourceLocation.withDefaultNamespace("max_stack_size"), ByteBufCodecs.VAR_INT);
    public static final DataComponentType<Component> CUSTOM_NAME = DataComponentType.register(ResourceLocation.withDefaultNamespace("custom_name"), Component.STREAM_CODEC);
    public static final DataComponentType<ItemContainerContents> CONTAINER = DataComponentType.register(ResourceLocation.withDefaultNamespace("container"), ItemContainerContents.STREAM_CODEC);
    public static final DataComponentType<CustomData> BLOCK_ENTITY_DATA = DataComponentType.register(ResourceLocation.withDefaultNamespace("block_entity_data"), CustomData.STREAM_CODEC);

    private DataComponents() {}
}
