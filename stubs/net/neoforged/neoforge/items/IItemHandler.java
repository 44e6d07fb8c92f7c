// Stand-in for NeoForge's IItemHandler (not the real code): slots that items are inserted into and extracted from.
package net.neoforged.neoforge.items;

import net.minecraft.world.item.ItemStack;

public interface IItemHandler {
    int getSlots();
    ItemStack getStackInSlot(int slot);
    ItemStack extractItem(int slot, int amount, boolean simulate);
    boolean isItemValid(int slot, ItemStack stack);
}
