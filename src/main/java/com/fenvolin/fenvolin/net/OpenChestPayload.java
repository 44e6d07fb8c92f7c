package com.fenvolin.fenvolin.net;

import com.fenvolin.fenvolin.FenvoLin;
import com.fenvolin.fenvolin.HangableKind;
import com.fenvolin.fenvolin.compat.DrawerCompat;
import com.fenvolin.fenvolin.compat.SophisticatedCompat;
import com.fenvolin.fenvolin.inventory.HangingChestContainer;
import com.simibubi.create.content.kinetics.chainConveyor.ChainConveyorBlockEntity;
import com.simibubi.create.content.kinetics.chainConveyor.ChainConveyorPackage;

import java.util.OptionalInt;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.inventory.PlayerEnderChestContainer;
import net.minecraft.world.inventory.ShulkerBoxMenu;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * Client asks the server to open the hung chest the player clicked.
 *
 * <p><b>The server must re-validate everything here.</b> The client only targets what it can see, but the
 * real rules - "this package exists on that conveyor", "it's hangable", "it's within reach" -
 * are checked again server-side, e.g. so a modified client can't open an arbitrary container just by
 * sending a guessed packet.
 */
public record OpenChestPayload(BlockPos pos, int netId) implements CustomPacketPayload {
    // The payload's type id ({@code fenvolin:open_chest}) must be unique and stable.
    public static final Type<OpenChestPayload> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("fenvolin", "open_chest"));

    // composite(field, getter, ...) builds a codec for the record from its components in declaration order.
    public static final StreamCodec<FriendlyByteBuf, OpenChestPayload> STREAM_CODEC = StreamCodec.composite(
            BlockPos.STREAM_CODEC, OpenChestPayload::pos,
            ByteBufCodecs.VAR_INT, OpenChestPayload::netId,
            OpenChestPayload::new);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    /** Entry point - all game-state changes happen on the server, inside {@code enqueueWork}. */
    public static void handle(OpenChestPayload payload, IPayloadContext ctx) {
        // enqueueWork runs the body on the main server thread.
        ctx.enqueueWork(() -> {
            // Anything but a server player is ignored.
            if (ctx.player() instanceof ServerPlayer player) {
                payload.apply(player);
            }
        });
    }

    private void apply(ServerPlayer player) {
        if (player.isSpectator()) return; // spectators can't open containers

        // Every check below re-derives what the client claimed instead of trusting it: the package must
        // still be on that conveyor, still hangable, and still within reach - see the class javadoc.
        Level level = player.level();
        // isLoaded is checked before getBlockEntity so a guessed position only touches loaded
        // chunks.
        if (!level.isLoaded(pos) || !(level.getBlockEntity(pos) instanceof ChainConveyorBlockEntity be)) return;
        ChainConveyorPackage box = FenvoLin.findPackage(be, netId);
        if (box == null || !FenvoLin.isHangable(box.item)) return;

        // Reach is measured from the package, not the conveyor.
        Vec3 at = box.worldPosition != null ? box.worldPosition : Vec3.atCenterOf(pos);
        // Interaction range plus 3 blocks, compared squared: with 4.5 the limit is 7.5 blocks,
        // 56.25 squared.
        double reach = player.getAttributeValue(Attributes.BLOCK_INTERACTION_RANGE) + 3.0;
        if (player.distanceToSqr(at) > reach * reach) return;

        HangableKind kind = HangableKind.of(box.item);
        // isHangable and of() are separate calls; a null kind stops here rather than falling into
        // the chest branch.
        if (kind == null) return;

        // Ender chests, drawers and sophisticated containers build their own menus; only the
        // remaining kinds reach the shared container below.
        if (kind == HangableKind.ENDER_CHEST) {
            openEnderChest(player, level, be, box, at);
            return;
        }

        if (kind == HangableKind.DRAWER) {
            DrawerCompat.open(player, be, box);
            return;
        }

        if (kind == HangableKind.SOPHISTICATED) {
            SophisticatedCompat.open(player, be, box);
            return;
        }

        HangingChestContainer container = HangingChestContainer.forPackage(be, box);
        // Shulker boxes get ShulkerBoxMenu so its slot rules apply; every other kind gets a
        // 27-slot three-row chest menu.
        OptionalInt opened = player.openMenu(new SimpleMenuProvider(
                (windowId, inventory, p) -> kind == HangableKind.SHULKER_BOX
                        ? new ShulkerBoxMenu(windowId, inventory, container)
                        : ChestMenu.threeRows(windowId, inventory, container),
                box.item.getHoverName()));
        if (opened.isEmpty()) {
            container.releaseIfUnused(); // refused before its menu ever opened: don't keep a pinned session
        }
    }

    /**
     * Ender chests are the one hung kind with NO container of their own: the contents are the player's.
     * So the menu wraps the player's own ender inventory, and two boxed ender chests on one conveyor
     * always show the same inventory.
     */
    private static void openEnderChest(
            ServerPlayer player,
            Level level,
            ChainConveyorBlockEntity be,
            ChainConveyorPackage box,
            Vec3 at
    ) {
        PlayerEnderChestContainer ender = player.getEnderChestInventory();
        // Used only for the open and close sounds.
        HangableKind kind = HangableKind.ENDER_CHEST;
        // Open sound, with the box as the source position.
        level.playSound(null, at.x, at.y, at.z, kind.openSound, SoundSource.BLOCKS,
                0.5f, level.random.nextFloat() * 0.1f + 0.9f);
        // The result is not checked: there is no per-package container here that would need
        // releasing.
        player.openMenu(new SimpleMenuProvider(
                (windowId, inventory, p) -> new ChestMenu(MenuType.GENERIC_9x3, windowId, inventory, ender, 3) {
                    // Polled while the menu is open. The limit 100 is 10 blocks squared, fixed,
                    // unlike the attribute-based reach used to open it.
                    @Override
                    public boolean stillValid(Player pl) {
                        // Unlike the other kinds there's no HangingChestContainer to ask, so the menu
                        // re-derives "is this still my box on my conveyor" itself.
                        return !be.isRemoved() && be.getLevel() == pl.level()
                                && HangingChestContainer.isOnConveyor(be, box)
                                && pl.distanceToSqr(box.worldPosition != null
                                        ? box.worldPosition : Vec3.atCenterOf(be.getBlockPos())) <= 100;
                    }

                    @Override
                    public void removed(Player pl) {
                        // super.removed runs first so the menu's normal close handling happens;
                        // the sound then plays at the spot the box was opened from.
                        super.removed(pl);
                        level.playSound(null, at.x, at.y, at.z, kind.closeSound,
                                SoundSource.BLOCKS, 0.5f, level.random.nextFloat() * 0.1f + 0.9f);
                    }
                },
                // The player's own Ender Chest screen, not the carried item's name.
                Component.translatable("container.enderchest")));
    }
}
