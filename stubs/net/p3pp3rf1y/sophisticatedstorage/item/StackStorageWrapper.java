// Stand-in for Sophisticated Storage's StackStorageWrapper (not the real code): a storage item's inventory, kept under its contents id
// and sized by the tier word in its id.
package net.p3pp3rf1y.sophisticatedstorage.item;

import java.util.List;
import java.util.Optional;
import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.items.IItemHandlerModifiable;
import net.p3pp3rf1y.sophisticatedcore.api.IStorageWrapper;
import net.p3pp3rf1y.sophisticatedcore.init.ModCoreDataComponents;
import net.p3pp3rf1y.sophisticatedcore.inventory.InventoryHandler;
import net.p3pp3rf1y.sophisticatedcore.settings.SettingsHandler;
import net.p3pp3rf1y.sophisticatedcore.upgrades.UpgradeHandler;
import net.p3pp3rf1y.sophisticatedstorage.block.ItemContentsStorage;
import net.p3pp3rf1y.sophisticatedstorage.init.ModBlocks;

public class StackStorageWrapper implements IStorageWrapper {
    /** Slots by tier, in the order of {@link ModBlocks#TIERS}. */
    private static final List<Integer> SLOTS = List.of(27, 45, 54, 81, 108, 132);
    private final ItemStack stack;
    private final SettingsHandler settings = new SettingsHandler();

    private StackStorageWrapper(ItemStack stack) { this.stack = stack; }
    public static StackStorageWrapper fromStack(HolderLookup.Provider registries, ItemStack stack) { return new StackStorageWrapper(stack); }
    public Optional<UUID> getContentsUuid() { return Optional.ofNullable(stack.get(ModCoreDataComponents.STORAGE_UUID)); }
    public void ensureContentsUuid() { if (getContentsUuid().isEmpty()) stack.set(ModCoreDataComponents.STORAGE_UUID, UUID.randomUUID()); }

    /** The stored contents, or a fresh empty tag for an item that never had any. */
    private Supplier<CompoundTag> contents() {
        return () -> getContentsUuid().map(id -> ItemContentsStorage.get().getOrCreateStorageContents(id)).orElseGet(CompoundTag::new);
    }

    private int tier() {
        String path = BuiltInRegistries.ITEM.getKey(stack.getItem()).getPath();
        for (int t = ModBlocks.TIERS.length - 1; t > 0; t--) if (path.startsWith(ModBlocks.TIERS[t])) return t;
        return 0;
    }

    @Override public IItemHandlerModifiable getInventoryHandler() { return new InventoryHandler(contents(), "inventory", SLOTS.get(tier())); }
    @Override public UpgradeHandler getUpgradeHandler() { return new UpgradeHandler(contents(), 1 + tier()); }
    @Override public SettingsHandler getSettingsHandler() { return settings; }
}
