// Stand-in for Storage Drawers' ContainerDrawers (not the real code): a slot per drawer, the upgrade slots, then the player's.
package com.jaquadro.minecraft.storagedrawers.inventory;

import com.jaquadro.minecraft.storagedrawers.api.storage.IDrawer;
import com.jaquadro.minecraft.storagedrawers.api.storage.IDrawerGroup;
import com.jaquadro.minecraft.storagedrawers.block.tile.BlockEntityDrawers;
import com.jaquadro.minecraft.storagedrawers.block.tile.tiledata.UpgradeData;
import com.jaquadro.minecraft.storagedrawers.item.ItemUpgrade;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

/**
 * In this stub the menu shows each drawer as one slot, whose item is capped at a stack and which
 * ignores writes. Next come five upgrade slots that take one item each and write through to
 * UpgradeData, then the player's slots. Shift-click moves only upgrade items, and storage slots
 * give nothing back.
 */
public class ContainerDrawers extends AbstractContainerMenu {
    private final List<Slot> storageSlots = new ArrayList<>();
    private final List<Slot> upgradeSlots = new ArrayList<>();

    public ContainerDrawers(MenuType<?> type, int windowId, Inventory playerInventory, BlockEntityDrawers tile) {
        super(type, windowId);
        IDrawerGroup group = tile.getGroup();
        SimpleContainer drawers = new SimpleContainer(group.getDrawerCount()) {
            @Override public ItemStack getItem(int i) { IDrawer d = group.getDrawer(i); return d.isEmpty() ? ItemStack.EMPTY : d.getStoredItemPrototype().copyWithCount(Math.min(d.getStoredItemCount(), d.getStoredItemStackSize())); }
            @Override public void setItem(int i, ItemStack stack) {}
        };
        UpgradeData upgrades = tile.upgrades();
        SimpleContainer upgradeView = new SimpleContainer(UpgradeData.SLOTS) {
            @Override public ItemStack getItem(int i) { return upgrades.getUpgrade(i); }
            @Override public void setItem(int i, ItemStack stack) { upgrades.setUpgrade(i, stack); }
        };
        for (int i = 0; i < group.getDrawerCount(); i++) storageSlots.add(addSlot(new SlotDrawer(drawers, i, getStorageSlotX(i), getStorageSlotY(i))));
        for (int i = 0; i < UpgradeData.SLOTS; i++)
            upgradeSlots.add(addSlot(new Slot(upgradeView, i, 44 + i * 18, 86) {
                @Override public boolean mayPlace(ItemStack stack) { return upgrades.canAddUpgrade(stack); }
                @Override public int getMaxStackSize() { return 1; }
            }));
        addPlayerSlots(playerInventory, 117);
    }

    protected int getStorageSlotX(int slot) { return 80; }
    protected int getStorageSlotY(int slot) { return 36; }
    public List<Slot> getStorageSlots() { return storageSlots; }
    public List<Slot> getUpgradeSlots() { return upgradeSlots; }
    @Override public boolean stillValid(Player player) { return true; }

    /** Upgrades move between their slots and the player's. */
    @Override public ItemStack quickMoveStack(Player player, int index) {
        int first = storageSlots.size(), players = first + upgradeSlots.size();
        if (index < first || index >= players && !(slots.get(index).getItem().getItem() instanceof ItemUpgrade)) return ItemStack.EMPTY;
        return quickMoveBetween(index, first, players, players);
    }
}
