// Stand-in for Create's ChainConveyorInteractionHandler (not the real code): the chain shapes near the player, per lift.
package com.simibubi.create.content.kinetics.chainConveyor;

import com.google.common.cache.Cache;
import com.google.common.cache.CacheBuilder;

import java.util.List;

import net.createmod.catnip.data.WorldAttached;
import net.minecraft.core.BlockPos;

public final class ChainConveyorInteractionHandler {
    /** Shapes relative to their lift, keyed by the lift's position. */
    public static final WorldAttached<Cache<BlockPos, List<ChainConveyorShape>>> loadedChains = new WorldAttached<>(l -> CacheBuilder.newBuilder().build());

    private ChainConveyorInteractionHandler() {}
}
