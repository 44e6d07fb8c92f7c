// Stand-in for Storage Drawers' CountFormatter (not the real code): a drawer's count as text, empty for an empty drawer.
package com.jaquadro.minecraft.storagedrawers.util;

import com.jaquadro.minecraft.storagedrawers.api.storage.IDrawer;

import net.minecraft.client.gui.Font;

public final class CountFormatter {
    private CountFormatter() {}

    public static String format(Font font, IDrawer drawer) {
        if (drawer.isEmpty()) return "";
        return drawer.getStoredItemCount() == Integer.MAX_VALUE ? "\u221E" : String.valueOf(drawer.getStoredItemCount());
    }
}
