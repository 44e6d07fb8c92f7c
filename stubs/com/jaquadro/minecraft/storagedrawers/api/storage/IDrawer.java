// Stand-in for Storage Drawers' IDrawer (not the real code): one drawer, holding one item up to a capacity.
package com.jaquadro.minecraft.storagedrawers.api.storage;

import net.minecraft.world.item.ItemStack;

public interface IDrawer {
    /** The stored item with a count of one, or empty. */
    ItemStack getStoredItemPrototype();
    int getStoredItemCount();
    int getMaxCapacity();
    /** Puts in what fits; returns the rest. */
    ItemStack insert(ItemStack stack, boolean simulate);
    /** Takes out up to {@code amount}. */
    ItemStack extract(int amount, boolean simulate);
    default int getStoredItemStackSize() { return getStoredItemPrototype().getMaxStackSize(); }
    default boolean isEmpty() { return getStoredItemPrototype().isEmpty(); }
    default boolean isEnabled() { return true; }
    default boolean canItemBeStored(ItemStack stack) { return isEmpty() || ItemStack.isSameItemSameComponents(getStoredItemPrototype(), stack); }
}
