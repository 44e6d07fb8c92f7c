// Stand-in for Minecraft's Inventory (not the real code): a player's 36 slots, 0-8 the hotbar.
package net.minecraft.world.entity.player;

import net.minecraft.world.SimpleContainer;
import net.minecraft.world.item.ItemStack;

public class Inventory extends SimpleContainer {
    public final Player player;
    public int selected;

    public Inventory(Player player) { super(36); this.player = player; }
    public ItemStack getSelected() { return getItem(selected); }

    /** Merges into matching stacks, then fills empty slots; true once the whole stack is in. */
    public boolean add(ItemStack stack) {
        for (int pass = 0; pass < 2 && !stack.isEmpty(); pass++)
            for (int i = 0; i < getContainerSize() && !stack.isEmpty(); i++) {
                ItemStack in = getItem(i);
                if (pass == 0 && !in.isEmpty() && ItemStack.isSameItemSameComponents(in, stack)) {
                    int n = Math.min(stack.getCount(), in.getMaxStackSize() - in.getCount());
                    in.grow(n);
                    stack.shrink(n);
                } else if (pass == 1 && in.isEmpty()) {
                    setItem(i, stack.split(stack.getMaxStackSize()));
                }
            }
        return stack.isEmpty();
    }

    public void placeItemBackInInventory(ItemStack stack) { if (!add(stack)) player.drop(stack, false); }
}
