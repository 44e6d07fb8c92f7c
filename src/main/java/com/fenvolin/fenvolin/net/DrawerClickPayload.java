/*
 * Carries one drawer click from the client to the server and replays it there against a drawer
 * package hung on a chain conveyor. handle defers the work to the main server thread. apply then
 * finds the package on that conveyor by its network id and checks that it is a drawer and within
 * reach. Finally it passes the button side and the clamped hit point to DrawerCompat.interact.
 */
package com.fenvolin.fenvolin.net;

import com.fenvolin.fenvolin.FenvoLin;
import com.fenvolin.fenvolin.HangableKind;
import com.fenvolin.fenvolin.compat.DrawerCompat;
import com.simibubi.create.content.kinetics.chainConveyor.ChainConveyorBlockEntity;
import com.simibubi.create.content.kinetics.chainConveyor.ChainConveyorPackage;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * Client asks the server to fire one click at a hung drawer.
 *
 * <p>The click coordinates ({@code x}/{@code y}) are where on the drawer the ray struck; the server clamps
 * them to [0, 1] before using them.
 */
public record DrawerClickPayload(BlockPos pos, int netId, boolean left, double x, double y) implements CustomPacketPayload {

    public static final Type<DrawerClickPayload> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("fenvolin", "drawer_click"));

    /**
     * Fields go on the wire in this order: position, netId as a variable-length int, the left
     * flag, then x and y as full doubles; decoding feeds them to the canonical constructor in the
     * same order.
     */
    public static final StreamCodec<FriendlyByteBuf, DrawerClickPayload> STREAM_CODEC = StreamCodec.composite(
            BlockPos.STREAM_CODEC, DrawerClickPayload::pos,
            ByteBufCodecs.VAR_INT, DrawerClickPayload::netId,
            ByteBufCodecs.BOOL, DrawerClickPayload::left,
            ByteBufCodecs.DOUBLE, DrawerClickPayload::x,
            ByteBufCodecs.DOUBLE, DrawerClickPayload::y,
            DrawerClickPayload::new);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(DrawerClickPayload payload, IPayloadContext ctx) {
        ctx.enqueueWork(() -> {
            // Only a server player is acted on; a context with any other player is ignored.
            if (ctx.player() instanceof ServerPlayer player) payload.apply(player);
        });
    }

    private void apply(ServerPlayer player) {
        if (player.isSpectator()) return;
        Level level = player.level();
        // A position that isn't loaded, or holds no chain conveyor, ends the click with no effect.
        if (!level.isLoaded(pos) || !(level.getBlockEntity(pos) instanceof ChainConveyorBlockEntity be)) return;
        ChainConveyorPackage box = FenvoLin.findPackage(be, netId);
        // A missing package, or one whose item isn't a drawer, is dropped silently, so a stale
        // netId does nothing.
        if (box == null || HangableKind.of(box.item) != HangableKind.DRAWER) return;
        // Reach is measured from the package, as in OpenChestPayload.
        Vec3 at = box.worldPosition != null ? box.worldPosition : Vec3.atCenterOf(pos);
        // Example: with an interaction range of 4.5 the limit is 7.5 blocks, compared squared as
        // 56.25 so no square root is taken.
        double reach = player.getAttributeValue(Attributes.BLOCK_INTERACTION_RANGE) + 3.0;
        if (player.distanceToSqr(at) > reach * reach) return;
        // Clamping example: x = 1.4 becomes 1 and y = -0.2 becomes 0, so DrawerCompat only sees
        // points on the drawer face.
        DrawerCompat.interact(player, be, box, left,
                Math.max(0, Math.min(1, x)), Math.max(0, Math.min(1, y)));
    }
}
