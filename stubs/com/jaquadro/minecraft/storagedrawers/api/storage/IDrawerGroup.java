// Stand-in for Storage Drawers' IDrawerGroup (not the real code): the drawers of one block.
package com.jaquadro.minecraft.storagedrawers.api.storage;

public interface IDrawerGroup {
    int getDrawerCount();
    IDrawer getDrawer(int slot);
}
