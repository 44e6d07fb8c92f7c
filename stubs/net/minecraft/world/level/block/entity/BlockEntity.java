// Stand-in for Minecraft's BlockEntity (not the real code): per-block data with a level, a position and a save form.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public class BlockEntity {
    protected final BlockPos worldPosition;
    private final BlockState blockState;
    protected Level level;
    protected boolean remove;

    public BlockEntity(BlockPos pos, BlockState state) { this.worldPosition = pos; this.blockState = state; }
    public BlockPos getBlockPos() { return worldPosition; }
    public BlockState getBlockState() { return blockState; }
    public Level getLevel() { return level; }
    public void setLevel(Level level) { this.level = level; }
    public boolean isRemoved() { return remove; }
    public void setChanged() {}
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {}

    public CompoundTag saveWithId(HolderLookup.Provider registries) {
        CompoundTag tag = new CompoundTag();
        saveAdditional(tag, registries);
        // Uses the block's key as the id, where Minecraft writes the block entity type's key: a
        // red shulker box saves minecraft:red_shulker_box here, not minecraft:shulker_box.
        tag.putString("id", String.valueOf(BuiltInRegistries.BLOCK.getKey(blockState.getBlock())));
        return tag;
    }
}
