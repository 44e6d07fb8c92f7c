// Stand-in for Minecraft's Level (not the real code): blocks, block entities, entities, time, and the sounds played.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public abstract class Level implements LevelAccessor {
    private static final HolderLookup.Provider REGISTRIES = new HolderLookup.Provider() {};
    private static final BlockState AIR = new Block().defaultBlockState();
    /**
     * Seeded with 0, so every level gets the same random sequence.
     */
    public final RandomSource random = RandomSource.create(0);
    private final boolean isClientSide;
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    protected final Map<BlockPos, BlockEntity> blockEntities = new LinkedHashMap<>();
    private final List<Entity> entities = new ArrayList<>();
    private final List<SoundEvent> sounds = new ArrayList<>();
    private long gameTime;

    protected Level(boolean isClientSide) { this.isClientSide = isClientSide; }
    @Override public boolean isClientSide() { return isClientSide; }
    public HolderLookup.Provider registryAccess() { return REGISTRIES; }
    public boolean isLoaded(BlockPos pos) { return true; }
    public BlockState getBlockState(BlockPos pos) { return blocks.getOrDefault(pos, AIR); }
    public void setBlock(BlockPos pos, BlockState state) { blocks.put(pos, state); }
    public BlockEntity getBlockEntity(BlockPos pos) { return blockEntities.get(pos); }
    public long getGameTime() { return gameTime; }
    public void tickTime() { gameTime++; }
    /**
     * Fixed light levels: sky 15 and block 0 at every position.
     */
    public int getBrightness(LightLayer layer, BlockPos pos) { return layer == LightLayer.SKY ? 15 : 0; }
    public boolean addFreshEntity(Entity entity) { return entities.add(entity); }
    /** Every entity added to this level, in order. */
    public List<Entity> entities() { return entities; }
    /** Every sound played in this level, in order. */
    public List<SoundEvent> sounds() { return sounds; }

    /** Places a block entity with its block state. */
    public void setBlockEntity(BlockEntity be) {
        // Unlike Minecraft's setBlockEntity, this one also sets the block state at the position.
        be.setLevel(this);
        setBlock(be.getBlockPos(), be.getBlockState());
        blockEntities.put(be.getBlockPos(), be);
    }

    /**
     * Only records the sound; position, source, volume and pitch are ignored.
     */
    public void playSound(Player except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) { sounds.add(sound); }
    public void playSound(Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) { sounds.add(sound); }
}
