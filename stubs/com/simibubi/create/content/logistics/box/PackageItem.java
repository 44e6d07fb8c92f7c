// Stand-in for Create's PackageItem (not the real code): how far a carried box hangs below its hook; its centre
// comes 0.2 below the hook, where the mod aims at hung boxes.
package com.simibubi.create.content.logistics.box;

import net.minecraft.world.item.ItemStack;

public final class PackageItem {
    private PackageItem() {}
    public static float getHookDistance(ItemStack box) { return 0.7f; }
}
