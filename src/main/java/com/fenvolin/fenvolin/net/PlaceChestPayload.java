/*
 * Hangs one item from the player's main hand on a chain conveyor at the point the client picked.
 * The payload names the conveyor, a connection (BlockPos.ZERO for the conveyor's own loop) and a
 * position along the chain. apply rechecks sneaking, hangability, a finite position, loading and
 * reach, then adds a looping or travelling package. Only after the add succeeds does it register
 * the conveyor with ChainRouting, take one item from the hand outside creative mode and play the
 * chain placing sound.
 */
package com.fenvolin.fenvolin.net;

import com.fenvolin.fenvolin.FenvoLin;
import com.fenvolin.fenvolin.ChainRouting;
import com.simibubi.create.content.kinetics.chainConveyor.ChainConveyorBlockEntity;
import com.simibubi.create.content.kinetics.chainConveyor.ChainConveyorPackage;
import com.simibubi.create.infrastructure.config.AllConfigs;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/** Client asks the server to hang the chest the player is holding, at the point under their crosshair. */
public record PlaceChestPayload(BlockPos pos, BlockPos connection, float chainPosition) implements CustomPacketPayload {
    public static final Type<PlaceChestPayload> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("fenvolin", "place_chest"));

    /**
     * Encodes pos, connection, then chainPosition as a float, in that order.
     */
    public static final StreamCodec<FriendlyByteBuf, PlaceChestPayload> STREAM_CODEC = StreamCodec.composite(
            BlockPos.STREAM_CODEC, PlaceChestPayload::pos,
            BlockPos.STREAM_CODEC, PlaceChestPayload::connection,
            ByteBufCodecs.FLOAT, PlaceChestPayload::chainPosition,
            PlaceChestPayload::new);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(PlaceChestPayload payload, IPayloadContext ctx) {
        ctx.enqueueWork(() -> {
            if (ctx.player() instanceof ServerPlayer player) {
                payload.apply(player);
            }
        });
    }

    private void apply(ServerPlayer player) {
        // Re-checked server-side: never trust the client's claim about what's in its own main hand.
        ItemStack held = player.getMainHandItem();
        // Float.isFinite rejects NaN and infinities, which would otherwise be passed to wrapAngle
        // or the clamp below.
        if (!player.isShiftKeyDown() || !FenvoLin.isHangable(held) || !Float.isFinite(chainPosition)) return;

        Level level = player.level();
        if (!level.isLoaded(pos)) return;

        // The clicked point can be up to a full chain length away from the conveyor block.
        double reach = player.getAttributeValue(Attributes.BLOCK_INTERACTION_RANGE)
                + AllConfigs.server().kinetics.maxChainConveyorLength.get() + 2;
        if (player.distanceToSqr(Vec3.atCenterOf(pos)) > reach * reach) return;

        if (!(level.getBlockEntity(pos) instanceof ChainConveyorBlockEntity be)) return;

        // Hang one item only.
        ItemStack single = held.copyWithCount(1);
        if (connection.equals(BlockPos.ZERO)) {
            // "ZERO" means the loop itself. If full it fails
            if (!be.canAcceptMorePackages()) return;
            // wrapAngle normalises the client's angle before the looping package stores it.
            be.addLoopingPackage(new ChainConveyorPackage(be.wrapAngle(chainPosition), single));
        } else {
            // A span: it must exist and accept packages
            if (!be.connections.contains(connection) || !be.canAcceptPackagesFor(connection)) return;
            // prepareStats is called before connectionStats is read so the entry for this span can
            // be found; if it is still missing, the request stops.
            be.prepareStats();
            ChainConveyorBlockEntity.ConnectionStats stats = be.connectionStats.get(connection);
            if (stats == null) return;
            // Example: with a chainLength of 6.5, a chainPosition of 9.0 becomes 6.5 and one of
            // -1.0 becomes 0.
            float clamped = Mth.clamp(chainPosition, 0, stats.chainLength());
            // addTravellingPackage can still refuse; returning here keeps the held item and skips
            // registration.
            if (!be.addTravellingPackage(new ChainConveyorPackage(clamped, single), connection)) return;
        }

        ChainRouting.register(be);

        if (!player.isCreative()) {
            // held is the live main-hand stack, so shrinking it removes the item from the player;
            // creative players keep it.
            held.shrink(1);
        }
        level.playSound(null, pos, SoundEvents.CHAIN_PLACE, SoundSource.BLOCKS, 1, 1);
    }
}
