// Stand-in for Sophisticated Core's InventoryHandler (not the real code): slots kept, each stack as its bytes, in a storage's contents tag.
package net.p3pp3rf1y.sophisticatedcore.inventory;

import static java.nio.charset.StandardCharsets.ISO_8859_1;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.util.function.Supplier;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.items.IItemHandlerModifiable;

public class InventoryHandler implements IItemHandlerModifiable {
    private final Supplier<CompoundTag> contents;
    private final String key;
    private final int size;

    /** The slots live under {@code key} in the tag {@code contents} gives. */
    public InventoryHandler(Supplier<CompoundTag> contents, String key, int size) { this.contents = contents; this.key = key; this.size = size; }

    private CompoundTag slots() {
        CompoundTag root = contents.get();
        if (!root.contains(key)) root.put(key, new CompoundTag());
        return root.getCompound(key);
    }

    @Override public int getSlots() { return size; }
    @Override public boolean isItemValid(int slot, ItemStack stack) { return true; }

    /** A copy: changes go through the setters. */
    @Override public ItemStack getStackInSlot(int slot) {
        String s = slots().getString(String.valueOf(slot));
        return s.isEmpty() ? ItemStack.EMPTY : ItemStack.STREAM_CODEC.decode(new RegistryFriendlyByteBuf(Unpooled.wrappedBuffer(s.getBytes(ISO_8859_1))));
    }

    /** Kept as the stack's bytes, so its components stay with it. */
    @Override public void setStackInSlot(int slot, ItemStack stack) {
        ByteBuf bytes = Unpooled.buffer();
        ItemStack.STREAM_CODEC.encode(new RegistryFriendlyByteBuf(bytes), stack);
        slots().putString(String.valueOf(slot), bytes.toString(ISO_8859_1));
    }

    @Override public ItemStack extractItem(int slot, int amount, boolean simulate) {
        ItemStack in = getStackInSlot(slot);
        int n = Math.min(amount, in.getCount());
        if (n <= 0) return ItemStack.EMPTY;
        if (!simulate) setStackInSlot(slot, in.copyWithCount(in.getCount() - n));
        return in.copyWithCount(n);
    }
}
