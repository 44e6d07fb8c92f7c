// Stand-in for Storage Drawers' BlockCompDrawers (not the real code): a compacting drawer, one drawer above two.
package com.jaquadro.minecraft.storagedrawers.block;

public class BlockCompDrawers extends BlockDrawers {
    public BlockCompDrawers() { super(new int[][] {{1, 8, 15, 15}, {1, 1, 8, 8}, {8, 1, 15, 8}}); }
}
