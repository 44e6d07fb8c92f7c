// Stand-in for Minecraft's AbstractContainerMenu (not the real code): slots, the carried stack and clicks.
package net.minecraft.world.inventory;

import javax.annotation.Nullable;

import net.minecraft.core.NonNullList;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public abstract class AbstractContainerMenu {
    public final NonNullList<Slot> slots = NonNullList.create();
    public final int containerId;
    @Nullable private final MenuType<?> menuType;
    private ItemStack carried = ItemStack.EMPTY;

    protected AbstractContainerMenu(@Nullable MenuType<?> menuType, int containerId) { this.menuType = menuType; this.containerId = containerId; }
    public MenuType<?> getType() { return menuType; }
    public abstract boolean stillValid(Player player);
    public abstract ItemStack quickMoveStack(Player player, int index);
    public ItemStack getCarried() { return carried; }
    public void setCarried(ItemStack stack) { carried = stack; }
    public void broadcastChanges() {}
    public void broadcastFullState() {}
    protected Slot addSlot(Slot slot) { slot.index = slots.size(); slots.add(slot); return slot; }

    /** The player's 27 storage slots, then the hotbar, below a grid whose top row is at {@code top}. */
    protected void addPlayerSlots(Inventory inv, int top) {
        for (int row = 0; row < 3; row++)
            for (int col = 0; col < 9; col++) addSlot(new Slot(inv, col + row * 9 + 9, 8 + col * 18, top + row * 18));
        for (int col = 0; col < 9; col++) addSlot(new Slot(inv, col, 8 + col * 18, top + 58));
    }

    public void removed(Player player) {
        if (!carried.isEmpty()) player.getInventory().placeItemBackInInventory(carried);
        carried = ItemStack.EMPTY;
    }

    /** PICKUP takes, places, merges or swaps with the carried stack (right button: half or one); QUICK_MOVE shift-moves. */
    public void clicked(int slotId, int button, ClickType type, Player player) {
        if (slotId < 0 || slotId >= slots.size()) return;
        Slot slot = slots.get(slotId);
        if (type == ClickType.QUICK_MOVE) {
            for (ItemStack moved = quickMoveStack(player, slotId); !moved.isEmpty() && ItemStack.isSameItem(slot.getItem(), moved); )
                moved = quickMoveStack(player, slotId);
            return;
        }
        if (type != ClickType.PICKUP) return;
        ItemStack in = slot.getItem();
        if (in.isEmpty()) {
            if (!carried.isEmpty() && slot.mayPlace(carried))
                slot.set(carried.split(Math.min(button == 0 ? carried.getCount() : 1, slot.getMaxStackSize(carried))));
        } else if (carried.isEmpty()) {
            setCarried(slot.remove(button == 0 ? in.getCount() : (in.getCount() + 1) / 2));
        } else if (ItemStack.isSameItemSameComponents(in, carried) && slot.mayPlace(carried)) {
            int n = Math.min(button == 0 ? carried.getCount() : 1, slot.getMaxStackSize(in) - in.getCount());
            if (n > 0) { in.grow(n); carried.shrink(n); slot.set(in); }
        } else if (slot.mayPlace(carried) && carried.getCount() <= slot.getMaxStackSize(carried)) {
            slot.set(carried);
            setCarried(in);
        }
    }

    /** Merges into matching stacks first, then fills empty slots, within [start, end); a merged stack is set back into its slot. */
    protected boolean moveItemStackTo(ItemStack stack, int start, int end, boolean reverse) {
        boolean moved = false;
        for (int pass = 0; pass < 2 && !stack.isEmpty(); pass++)
            for (int k = 0; k < end - start && !stack.isEmpty(); k++) {
                Slot slot = slots.get(reverse ? end - 1 - k : start + k);
                ItemStack in = slot.getItem();
                if (pass == 0 && !in.isEmpty() && ItemStack.isSameItemSameComponents(in, stack)) {
                    int n = Math.min(stack.getCount(), slot.getMaxStackSize(in) - in.getCount());
                    if (n > 0) { in.grow(n); stack.shrink(n); slot.set(in); moved = true; }
                } else if (pass == 1 && in.isEmpty() && slot.mayPlace(stack)) {
                    slot.set(stack.split(slot.getMaxStackSize(stack)));
                    moved = true;
                }
            }
        return moved;
    }

    /** Moves a stack between the first {@code size} slots and the player's slots after them, as chest-like menus do. */
    protected ItemStack quickMoveBetween(int index, int size) { return quickMoveBetween(index, 0, size, size); }

    /** Moves a stack from a slot before {@code players} to the player's slots from there on, or from those into [start, end). */
    protected ItemStack quickMoveBetween(int index, int start, int end, int players) {
        Slot slot = slots.get(index);
        if (!slot.hasItem()) return ItemStack.EMPTY;
        ItemStack stack = slot.getItem(), before = stack.copy();
        if (!(index < players ? moveItemStackTo(stack, players, slots.size(), true) : moveItemStackTo(stack, start, end, false)))
            return ItemStack.EMPTY;
        slot.set(stack.isEmpty() ? ItemStack.EMPTY : stack);
        return before;
    }
}
