// Stand-in for Minecraft's ItemContainerContents (not the real code): an immutable copy of a container's slots.
package net.minecraft.world.item.component;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.NonNullList;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.item.ItemStack;

/**
 * There is no equals or hashCode here, so two contents compare by identity, unlike Minecraft's,
 * which compares the stacks they list.
 */
public final class ItemContainerContents {
    public static final ItemContainerContents EMPTY = new ItemContainerContents(List.of());
    public static final StreamCodec<RegistryFriendlyByteBuf, ItemContainerContents> STREAM_CODEC = StreamCodec.of((buf, c) -> {
        buf.writeVarInt(c.items.size());
        c.items.forEach(s -> ItemStack.STREAM_CODEC.encode(buf, s));
    }, buf -> {
        List<ItemStack> items = new ArrayList<>();
        for (int n = buf.readVarInt(); n > 0; n--) items.add(ItemStack.STREAM_CODEC.decode(buf));
        return new ItemContainerContents(items);
    });
    private final List<ItemStack> items;

    private ItemContainerContents(List<ItemStack> items) { this.items = items; }
    public static ItemContainerContents fromItems(List<ItemStack> items) { return new ItemContainerContents(items.stream().map(ItemStack::copy).toList()); }
    public void copyInto(NonNullList<ItemStack> into) { for (int i = 0; i < into.size(); i++) into.set(i, i < items.size() ? items.get(i).copy() : ItemStack.EMPTY); }
    public List<ItemStack> items() { return items.stream().map(ItemStack::copy).toList(); }
}
