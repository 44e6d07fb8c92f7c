// Stand-in for Sophisticated Core's StorageContainerMenuBase (not the real code): the storage's slots, its upgrade slots, then the player's.
package net.p3pp3rf1y.sophisticatedcore.common.gui;

import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.items.IItemHandlerModifiable;
import net.p3pp3rf1y.sophisticatedcore.api.IStorageWrapper;
import net.p3pp3rf1y.sophisticatedcore.upgrades.UpgradeHandler;

public abstract class StorageContainerMenuBase<S extends IStorageWrapper> extends AbstractContainerMenu {
    protected final Player player;
    protected final S storageWrapper;
    private final int storageSlots;

    /**
     * This stub ignores parentStorageWrapper, storageItemSlotIndex and shouldLockStorageItemSlot,
     * while Sophisticated Core uses the last two to lock the player's slot that holds the opened
     * storage item.
     */
    protected StorageContainerMenuBase(MenuType<?> type, int containerId, Player player, S storageWrapper, IStorageWrapper parentStorageWrapper,
                                       int storageItemSlotIndex, boolean shouldLockStorageItemSlot) {
        super(type, containerId);
        this.player = player;
        this.storageWrapper = storageWrapper;
        IItemHandlerModifiable inventory = storageWrapper.getInventoryHandler();
        storageSlots = inventory.getSlots();
        SimpleContainer view = view(inventory);
        for (int i = 0; i < storageSlots; i++) addSlot(new Slot(view, i, 8 + i % 9 * 18, 18 + i / 9 * 18));
        UpgradeHandler upgrades = storageWrapper.getUpgradeHandler();
        for (int i = 0; i < upgrades.getSlots(); i++) addSlot(instantiateUpgradeSlot(upgrades, i));
        addPlayerSlots(player.getInventory(), 32 + (storageSlots + 8) / 9 * 18);
    }

    /** The handler's slots as a container: reads and writes go straight to the handler. */
    private static SimpleContainer view(IItemHandlerModifiable handler) {
        return new SimpleContainer(handler.getSlots()) {
            @Override public ItemStack getItem(int i) { return handler.getStackInSlot(i); }
            @Override public void setItem(int i, ItemStack stack) { handler.setStackInSlot(i, stack); }
            @Override public ItemStack removeItem(int i, int count) { return handler.extractItem(i, count, false); }
        };
    }

    protected abstract StorageUpgradeSlot instantiateUpgradeSlot(UpgradeHandler upgradeHandler, int upgradeSlotIndex);

    /** Storage and upgrade slots move to the player's; the player's move into storage. */
    @Override public ItemStack quickMoveStack(Player player, int index) {
        return quickMoveBetween(index, 0, storageSlots, storageSlots + storageWrapper.getUpgradeHandler().getSlots());
    }

    public static class StorageUpgradeSlot extends Slot {
        public StorageUpgradeSlot(StorageContainerMenuBase<?> menu, UpgradeHandler upgradeHandler, int slot) { super(view(upgradeHandler), slot, 8 + slot * 18, -24); }
        @Override public int getMaxStackSize() { return 1; }
        @Override public void setChanged() { super.setChanged(); onUpgradeChanged(); }
        protected void onUpgradeChanged() {}
    }
}
