// Stand-in for Minecraft's LevelChunk (not the real code): the block entities of one chunk.
package net.minecraft.world.level.chunk;

import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;

public class LevelChunk {
    private final Map<BlockPos, BlockEntity> blockEntities;

    public LevelChunk(Map<BlockPos, BlockEntity> blockEntities) { this.blockEntities = blockEntities; }
    public Map<BlockPos, BlockEntity> getBlockEntities() { return blockEntities; }
}
