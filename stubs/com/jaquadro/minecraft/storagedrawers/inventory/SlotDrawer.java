// Stand-in for Storage Drawers' SlotDrawer (not the real code): a menu slot showing one drawer.
package com.jaquadro.minecraft.storagedrawers.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.inventory.Slot;

public class SlotDrawer extends Slot {
    public SlotDrawer(Container drawers, int slot, int x, int y) { super(drawers, slot, x, y); }
}
