// Stand-in for Storage Drawers' ItemUpgrade (not the real code): a storage upgrade multiplies capacity; a unique one fits once.
package com.jaquadro.minecraft.storagedrawers.item;

import net.minecraft.world.item.Item;

public class ItemUpgrade extends Item {
    public final int capacityMultiplier;
    public final boolean unique;

    public ItemUpgrade(int capacityMultiplier, boolean unique) { this.capacityMultiplier = capacityMultiplier; this.unique = unique; }
}
