// Stand-in for Minecraft's HopperMenu (not the real code): five container slots over the player's inventory.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class HopperMenu extends AbstractContainerMenu {
    private final Container hopper;

    /**
     * Unlike Minecraft's HopperMenu, this stub skips the check that the container has at least
     * five slots.
     */
    public HopperMenu(int id, Inventory inv, Container hopper) {
        super(MenuType.HOPPER, id);
        this.hopper = hopper;
        hopper.startOpen(inv.player);
        for (int i = 0; i < 5; i++) addSlot(new Slot(hopper, i, 44 + i * 18, 20));
        addPlayerSlots(inv, 51);
    }

    @Override public boolean stillValid(Player player) { return hopper.stillValid(player); }
    @Override public ItemStack quickMoveStack(Player player, int index) { return quickMoveBetween(index, 5); }
    @Override public void removed(Player player) { super.removed(player); hopper.stopOpen(player); }
}
