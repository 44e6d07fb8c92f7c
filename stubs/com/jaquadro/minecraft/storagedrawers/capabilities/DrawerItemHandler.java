// Stand-in for Storage Drawers' DrawerItemHandler (not the real code): slot 0 inserts into any drawer, slots 1.. are the drawers.
package com.jaquadro.minecraft.storagedrawers.capabilities;

import com.jaquadro.minecraft.storagedrawers.api.storage.IDrawer;
import com.jaquadro.minecraft.storagedrawers.api.storage.IDrawerGroup;

import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.items.IItemHandler;

public class DrawerItemHandler implements IItemHandler {
    private final IDrawerGroup group;

    public DrawerItemHandler(IDrawerGroup group) { this.group = group; }
    @Override public int getSlots() { return group.getDrawerCount() + 1; }
    @Override public boolean isItemValid(int slot, ItemStack stack) { return slot == 0 || group.getDrawer(slot - 1).canItemBeStored(stack); }

    /** The drawer's item with its whole stored count, which may pass a stack. */
    @Override public ItemStack getStackInSlot(int slot) {
        if (slot == 0) return ItemStack.EMPTY;
        IDrawer d = group.getDrawer(slot - 1);
        return d.isEmpty() ? ItemStack.EMPTY : d.getStoredItemPrototype().copyWithCount(d.getStoredItemCount());
    }

    /** Slot 0 fills drawers that already hold the item first, then empty ones. */
    public ItemStack insertItem(int slot, ItemStack stack, boolean simulate) {
        if (slot > 0) return group.getDrawer(slot - 1).insert(stack, simulate);
        for (int pass = 0; pass < 2 && !stack.isEmpty(); pass++)
            for (int i = 0; i < group.getDrawerCount() && !stack.isEmpty(); i++)
                if (group.getDrawer(i).isEmpty() == (pass == 1)) stack = group.getDrawer(i).insert(stack, simulate);
        return stack;
    }

    @Override public ItemStack extractItem(int slot, int amount, boolean simulate) { return slot == 0 ? ItemStack.EMPTY : group.getDrawer(slot - 1).extract(amount, simulate); }
}
