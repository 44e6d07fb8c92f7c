// Stand-in for Sophisticated Storage's ItemContentsStorage (not the real code): each storage item's contents tag, by its contents id.
package net.p3pp3rf1y.sophisticatedstorage.block;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;

public final class ItemContentsStorage {
    private static final ItemContentsStorage INSTANCE = new ItemContentsStorage();
    private final Map<UUID, CompoundTag> contents = new HashMap<>();

    private ItemContentsStorage() {}
    public static ItemContentsStorage get() { return INSTANCE; }
    public CompoundTag getOrCreateStorageContents(UUID id) { return contents.computeIfAbsent(id, k -> new CompoundTag()); }
    public void setStorageContents(UUID id, CompoundTag tag) { contents.put(id, tag); }
}
