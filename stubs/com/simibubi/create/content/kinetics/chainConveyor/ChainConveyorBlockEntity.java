// Stand-in for Create's ChainConveyorBlockEntity (not the real code): a lift with its looping and travelling boxes and its links.
package com.simibubi.create.content.kinetics.chainConveyor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.Vec3;
import net.neoforged.fml.loading.MixinTransformer;

import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

public class ChainConveyorBlockEntity extends BlockEntity {
    /** Most boxes a loop, or one span, holds. */
    public static final int CAPACITY = 8;
    /** Links as offsets to the other lift. */
    public final Set<BlockPos> connections = new HashSet<>();
    public final Map<BlockPos, ConnectionStats> connectionStats = new HashMap<>();
    private final List<ChainConveyorPackage> loopingPackages = new ArrayList<>();
    /** Boxes on each span, keyed by the offset to the lift they travel to. */
    private final Map<BlockPos, List<ChainConveyorPackage>> travellingPackages = new HashMap<>();
    private float speed;

    public ChainConveyorBlockEntity(BlockPos pos, BlockState state) { super(pos, state); }
    public List<ChainConveyorPackage> getLoopingPackages() { return loopingPackages; }
    public Map<BlockPos, List<ChainConveyorPackage>> getTravellingPackages() { return travellingPackages; }
    public float getSpeed() { return speed; }
    public void setSpeed(float speed) { this.speed = speed; }
    public void notifyUpdate() { setChanged(); }
    public boolean canAcceptMorePackages() { return loopingPackages.size() < CAPACITY; }
    public boolean canAcceptMorePackagesFromOtherConveyor() { return canAcceptMorePackages(); }
    public boolean canAcceptPackagesFor(BlockPos connection) { return travellingPackages.getOrDefault(connection, List.of()).size() < CAPACITY; }
    public boolean addLoopingPackage(ChainConveyorPackage box) { return loopingPackages.add(box); }

    public boolean addTravellingPackage(ChainConveyorPackage box, BlockPos connection) {
        if (!canAcceptPackagesFor(connection)) return false;
        return travellingPackages.computeIfAbsent(connection, k -> new ArrayList<>()).add(box);
    }

    /** Each link's length and the loop angle it leaves at, the angle of its direction round the lift. */
    public void prepareStats() {
        for (BlockPos c : connections)
            connectionStats.computeIfAbsent(c, k -> new ConnectionStats(wrapAngle((float) Math.toDegrees(Math.atan2(k.getX(), k.getZ()))),
                (float) Vec3.atLowerCornerOf(k).length()));
    }

    public float wrapAngle(float angle) { return (angle % 360 + 360) % 360; }

    /** Whether moving from {@code prev} to {@code current}, the shorter way round, passed {@code threshold}. */
    public boolean loopThresholdCrossed(float current, float prev, float threshold) {
        float moved = wrapAngle(current - prev + 180) - 180, toThreshold = wrapAngle(threshold - prev + 180) - 180;
        return moved > 0 ? toThreshold > 0 && toThreshold <= moved : moved < 0 && toThreshold < 0 && toThreshold >= moved;
    }

    /** The lift is broken: everything on it goes. */
    public void destroy() {
        MixinTransformer.callback(this, "destroy()V", "HEAD", new CallbackInfo("destroy", false));
        loopingPackages.clear();
        travellingPackages.clear();
    }

    /** Unlinks the lift at {@code target}, an absolute position; the boxes on that span go with it. */
    public boolean removeConnectionTo(BlockPos target) {
        MixinTransformer.callback(this, "removeConnectionTo(Lnet/minecraft/core/BlockPos;)Z", "HEAD", new CallbackInfoReturnable<Boolean>("removeConnectionTo", false), target);
        BlockPos offset = target.subtract(getBlockPos());
        travellingPackages.remove(offset);
        connectionStats.remove(offset);
        return connections.remove(offset);
    }

    /** Drops links whose other end is no longer a lift; boxes on them stay where they are. */
    public void removeInvalidConnections() {
        connections.removeIf(c -> !(level.getBlockEntity(getBlockPos().offset(c)) instanceof ChainConveyorBlockEntity));
        MixinTransformer.callback(this, "removeInvalidConnections()V", "TAIL", new CallbackInfo("removeInvalidConnections", false));
    }

    public record ConnectionStats(float tangentAngle, float chainLength) {}
}
