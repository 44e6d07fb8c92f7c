// Stand-in for Storage Drawers' BlockDrawers (not the real code): a drawer block of 1, 2 or 4 drawers and its front layout.
package com.jaquadro.minecraft.storagedrawers.block;

import com.jaquadro.minecraft.storagedrawers.block.tile.BlockEntityDrawers;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;

public class BlockDrawers extends HorizontalDirectionalBlock implements EntityBlock {
    /** Each drawer's face as {left, bottom, right, top} in sixteenths, seen from the front; the frame is one pixel. */
    private static final int[][] ONE = {{1, 1, 15, 15}}, TWO = {{1, 8, 15, 15}, {1, 1, 15, 8}},
        FOUR = {{1, 8, 8, 15}, {8, 8, 15, 15}, {1, 1, 8, 8}, {8, 1, 15, 8}};
    private final int[][] cells;
    /** Item icon and count boxes per drawer, in sixteenths from the front's left and bottom. */
    public final AABB[] labelGeometry, countGeometry;

    public BlockDrawers(int drawerCount) { this(drawerCount == 1 ? ONE : drawerCount == 2 ? TWO : FOUR); }

    protected BlockDrawers(int[][] cells) {
        this.cells = cells;
        labelGeometry = new AABB[cells.length];
        countGeometry = new AABB[cells.length];
        for (int i = 0; i < cells.length; i++) {
            double cx = (cells[i][0] + cells[i][2]) / 2.0, cy = (cells[i][1] + cells[i][3]) / 2.0;
            labelGeometry[i] = new AABB(cx - 2, cy - 1, 0, cx + 2, cy + 3, .5);
            countGeometry[i] = new AABB(cx - 3, cy - 3, 0, cx + 3, cy - 1, .5);
        }
    }

    public int getDrawerCount() { return cells.length; }
    /** Stacks each drawer holds before upgrades: 32 shared out over the drawers. */
    public int getStorageStacks() { return 32 / cells.length; }
    @Override public BlockEntity newBlockEntity(BlockPos pos, BlockState state) { return new BlockEntityDrawers(pos, state); }

    /** The drawer under a hit on the front face, or -1 for the frame, another face or a point off the block. */
    public int getFaceSlot(BlockState state, BlockHitResult hit) {
        Direction facing = state.getValue(FACING);
        if (facing == null || hit.getDirection() != facing) return -1;
        double x = hit.getLocation().x - hit.getBlockPos().getX(), y = hit.getLocation().y - hit.getBlockPos().getY(), z = hit.getLocation().z - hit.getBlockPos().getZ();
        double fromLeft = switch (facing) { case NORTH -> 1 - x; case SOUTH -> x; case WEST -> z; default -> 1 - z; };
        for (int i = 0; i < cells.length; i++)
            if (fromLeft * 16 >= cells[i][0] && fromLeft * 16 < cells[i][2] && y * 16 >= cells[i][1] && y * 16 < cells[i][3]) return i;
        return -1;
    }
}
