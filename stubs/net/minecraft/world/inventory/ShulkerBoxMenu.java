// Stand-in for Minecraft's ShulkerBoxMenu (not the real code): 27 slots that refuse shulker boxes.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.ShulkerBoxBlock;

public class ShulkerBoxMenu extends AbstractContainerMenu {
    private final Container container;

    public ShulkerBoxMenu(int id, Inventory inv, Container container) {
        // Unlike Minecraft's constructor, this one does not first check that the container has at
        // least 27 slots.
        super(MenuType.SHULKER_BOX, id);
        this.container = container;
        container.startOpen(inv.player);
        for (int i = 0; i < 27; i++)
            addSlot(new Slot(container, i, 8 + i % 9 * 18, 18 + i / 9 * 18) {
                @Override public boolean mayPlace(ItemStack stack) { return !(stack.getItem() instanceof BlockItem b && b.getBlock() instanceof ShulkerBoxBlock); }
            });
        addPlayerSlots(inv, 84);
    }

    @Override public boolean stillValid(Player player) { return container.stillValid(player); }
    @Override public ItemStack quickMoveStack(Player player, int index) { return quickMoveBetween(index, 27); }
    @Override public void removed(Player player) { super.removed(player); container.stopOpen(player); }
}
