// Stand-in for Create's PackageItem (not the real code): how far a carried box hangs below its hook.
package com.simibubi.create.content.logistics.box;

import net.minecraft.world.item.ItemStack;

public final class PackageItem {
    private PackageItem() {}
    public static float getHookDistance(ItemStack box) { return 0.5f; }
}
