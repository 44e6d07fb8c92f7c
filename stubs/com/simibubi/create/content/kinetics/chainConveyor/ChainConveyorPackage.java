// Stand-in for Create's ChainConveyorPackage (not the real code): a box on a chain, and its client physics data per net id.
package com.simibubi.create.content.kinetics.chainConveyor;

import com.google.common.cache.Cache;
import com.google.common.cache.CacheBuilder;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicInteger;

import net.createmod.catnip.data.WorldAttached;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.phys.Vec3;
import net.neoforged.fml.loading.MixinTransformer;

public class ChainConveyorPackage {
    private static final AtomicInteger NEXT_ID = new AtomicInteger();
    public static final WorldAttached<Cache<Integer, ChainConveyorPackagePhysicsData>> physicsDataCache = new WorldAttached<>(l -> CacheBuilder.newBuilder().build());

    public float chainPosition;
    public ItemStack item;
    public int netId;
    /** Filled in by Create as the box moves; null until then. */
    public Vec3 worldPosition;

    public ChainConveyorPackage(float chainPosition, ItemStack item) { this.chainPosition = chainPosition; this.item = item; netId = NEXT_ID.incrementAndGet(); }

    /** This box's physics entry in the level, made on first use with the carried item's id as its model key. */
    public ChainConveyorPackagePhysicsData physicsData(LevelAccessor level) {
        ChainConveyorPackagePhysicsData data = physicsDataCache.get(level).asMap().computeIfAbsent(netId, id -> new ChainConveyorPackagePhysicsData(BuiltInRegistries.ITEM.getKey(item.getItem())));
        return MixinTransformer.onReturn(this, "physicsData(Lnet/minecraft/world/level/LevelAccessor;)Lcom/simibubi/create/content/kinetics/chainConveyor/ChainConveyorPackage$ChainConveyorPackagePhysicsData;", data, level);
    }

    public static class ChainConveyorPackagePhysicsData {
        public Vec3 targetPos, prevTargetPos, pos, prevPos;
        public float yaw, prevYaw;
        public ResourceLocation modelKey;
        public WeakReference<ChainConveyorBlockEntity> beReference;

        public ChainConveyorPackagePhysicsData(ResourceLocation modelKey) { this.modelKey = modelKey; }
    }
}
