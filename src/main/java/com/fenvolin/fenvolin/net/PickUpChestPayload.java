/*
 * Lets a client ask for a hung container to be taken off a chain conveyor and handed to the
 * player. On the main server thread, apply finds the conveyor and the package by netId and
 * rechecks hangability and reach. It then removes the package from the looping list or from one of
 * the travelling lists. Only after a removal succeeds does it build the returned item, either
 * spilling the stored contents into the world or leaving them on the item. The player gets the
 * item, and the conveyor is told to update.
 */
package com.fenvolin.fenvolin.net;

import com.fenvolin.fenvolin.ChainChestDrops;
import com.fenvolin.fenvolin.FenvoLin;
import com.fenvolin.fenvolin.HangableKind;
import com.fenvolin.fenvolin.inventory.HangingChestContainer;
import com.simibubi.create.content.kinetics.chainConveyor.ChainConveyorBlockEntity;
import com.simibubi.create.content.kinetics.chainConveyor.ChainConveyorPackage;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.NonNullList;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Containers;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.ItemContainerContents;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/** Client asks the server to lift the hung chest the player clicked off the conveyor. */
public record PickUpChestPayload(BlockPos pos, int netId) implements CustomPacketPayload {
    public static final Type<PickUpChestPayload> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("fenvolin", "pick_up_chest"));

    public static final StreamCodec<FriendlyByteBuf, PickUpChestPayload> STREAM_CODEC = StreamCodec.composite(
            BlockPos.STREAM_CODEC, PickUpChestPayload::pos,
            ByteBufCodecs.VAR_INT, PickUpChestPayload::netId,
            PickUpChestPayload::new);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(PickUpChestPayload payload, IPayloadContext ctx) {
        ctx.enqueueWork(() -> {
            if (ctx.player() instanceof ServerPlayer player) {
                payload.apply(player);
            }
        });
    }

    private void apply(ServerPlayer player) {
        if (player.isSpectator()) return;

        Level level = player.level();
        if (!level.isLoaded(pos) || !(level.getBlockEntity(pos) instanceof ChainConveyorBlockEntity be)) {
            return;
        }

        // Re-derived from the server's own package list: same reason OpenChestPayload does - a modified
        // client must not be able to take a package by sending a guessed packet.
        ChainConveyorPackage box = FenvoLin.findPackage(be, netId);
        if (box == null || !FenvoLin.isHangable(box.item)) return;

        Vec3 at = box.worldPosition != null ? box.worldPosition : Vec3.atCenterOf(pos);
        // Same reach rule as the other payloads: interaction range plus 3 blocks, compared as
        // squared distance.
        double reach = player.getAttributeValue(Attributes.BLOCK_INTERACTION_RANGE) + 3.0;
        if (player.distanceToSqr(at) > reach * reach) return;

        // The package sits either in the looping list or in one of the travelling lists; splice it out.
        boolean removed = be.getLoopingPackages().remove(box);
        if (!removed) {
            // Each connection has its own travelling list; the first list that gives up the box
            // ends the search, so one request removes at most one package.
            for (List<ChainConveyorPackage> list : be.getTravellingPackages().values()) {
                if (list.remove(box)) {
                    removed = true;
                    break;
                }
            }
        }
        if (!removed) return; // already picked up (or gone) - don't dupe

        // A copy is used so the CONTAINER component can be stripped from the returned item while
        // the contents are still read from box.item below.
        ItemStack result = box.item.copy();
        HangableKind kind = HangableKind.of(box.item);
        if (kind != null && kind.dropsContentsOnPickup) {
            // These kinds spill their contents into the world and return as an empty item.
            NonNullList<ItemStack> contents = NonNullList.withSize(HangingChestContainer.SIZE, ItemStack.EMPTY);
            // The contents are read into a list of HangingChestContainer.SIZE empty slots; an item
            // without the component leaves every slot empty, so nothing is dropped.
            box.item.getOrDefault(DataComponents.CONTAINER, ItemContainerContents.EMPTY).copyInto(contents);
            HangingChestContainer.discard(box);
            // With the component gone the returned item is empty, so the stacks dropped at the
            // package position are the only copy of the contents.
            result.remove(DataComponents.CONTAINER);
            for (ItemStack stack : contents) {
                if (!stack.isEmpty()) Containers.dropItemStack(level, at.x, at.y, at.z, stack);
            }
        } else {
            // Other kinds keep their contents on the returned item; the helper gets that item and
            // the package position, and forget is used here where the spilling branch uses
            // discard.
            ChainChestDrops.dropSophisticatedContents(level, at, result);
            HangingChestContainer.forget(box);
        }

        // An empty main hand takes the item directly; otherwise placeItemBackInInventory looks for
        // room in the inventory and drops the item at the player if there is none.
        if (player.getMainHandItem().isEmpty()) {
            player.setItemInHand(InteractionHand.MAIN_HAND, result);
        } else {
            player.getInventory().placeItemBackInInventory(result);
        }

        // Reached only after a successful removal, so the update tells clients the package is
        // gone.
        be.notifyUpdate();
    }
}
