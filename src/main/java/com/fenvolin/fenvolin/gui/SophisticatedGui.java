/*
 * Opens, on the server, a Sophisticated Storage menu for the item carried by a chain conveyor
 * package, and creates the menu type whose client side is decoded by HungStorageMenu.fromBuffer.
 * The open method wraps the package item and makes sure it has a contents UUID. It then snapshots
 * the stored contents and the item for the network payload, plays a chest-open sound and opens a
 * HungStorageMenu. That menu's close callback marks and syncs the conveyor and plays a close
 * sound. It returns false, logging the throwable, when no UUID is available, the menu does not
 * open, or anything throws.
 */
package com.fenvolin.fenvolin.gui;

import com.fenvolin.fenvolin.FenvoLin;
import com.simibubi.create.content.kinetics.chainConveyor.ChainConveyorBlockEntity;
import com.simibubi.create.content.kinetics.chainConveyor.ChainConveyorPackage;

import java.util.Optional;
import java.util.OptionalInt;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.extensions.IMenuTypeExtension;
import net.p3pp3rf1y.sophisticatedcore.common.gui.SophisticatedMenuProvider;
import net.p3pp3rf1y.sophisticatedstorage.block.ItemContentsStorage;
import net.p3pp3rf1y.sophisticatedstorage.item.StackStorageWrapper;

public final class SophisticatedGui {
   private SophisticatedGui() {
   }

   public static MenuType<HungStorageMenu> createType() {
      return IMenuTypeExtension.create(HungStorageMenu::fromBuffer);
   }

   public static boolean open(ServerPlayer player, ChainConveyorBlockEntity be, ChainConveyorPackage box) {
      try {
         StackStorageWrapper wrapper = StackStorageWrapper.fromStack(player.level().registryAccess(), box.item);
         // Assigns a contents UUID if the item lacks one; if none is present afterwards, the
         // method returns false without opening anything.
         wrapper.ensureContentsUuid();
         Optional<UUID> id = wrapper.getContentsUuid();
         if (id.isEmpty()) {
            return false;
         } else {
            UUID uuid = id.get();
            // A copy, so that the payload written later by the buffer writer is a snapshot taken
            // at open time.
            CompoundTag contents = ItemContentsStorage.get().getOrCreateStorageContents(uuid).copy();
            ItemStack synced = box.item.copy();
            Level level = player.level();
            // Falls back to the conveyor block centre when the package has no world position,
            // matching HungStorageMenu.stillValid.
            Vec3 at = box.worldPosition != null ? box.worldPosition : Vec3.atCenterOf(be.getBlockPos());
            // The pitch is randomised between 0.9 and 1.0.
            level.playSound(null, at.x, at.y, at.z, SoundEvents.CHEST_OPEN, SoundSource.BLOCKS, 0.5F, level.random.nextFloat() * 0.1F + 0.9F);
            MenuType<HungStorageMenu> type = (MenuType<HungStorageMenu>) GuiMenus.SOPHISTICATED.get();
            // openMenu gives an empty OptionalInt when no menu opened; the buffer writer must emit
            // stack, UUID and NBT in the order fromBuffer reads them.
            OptionalInt opened = player.openMenu(new SophisticatedMenuProvider((containerId, inv, p) ->
               new HungStorageMenu(type, containerId, p, wrapper, be, box, () -> {
                  // Runs from HungStorageMenu.removed on the server, marking the conveyor changed
                  // and pushing an update so the item's new state is saved and sent out.
                  be.setChanged();
                  be.notifyUpdate();
                  level.playSound(null, at.x, at.y, at.z, SoundEvents.CHEST_CLOSE, SoundSource.BLOCKS, 0.5F, level.random.nextFloat() * 0.1F + 0.9F);
               }), box.item.getHoverName()), (buf) -> {
               ItemStack.STREAM_CODEC.encode(buf, synced);
               buf.writeUUID(uuid);
               buf.writeNbt(contents);
            });
            return opened.isPresent();
         }
      } catch (Throwable t) {
         FenvoLin.LOGGER.warn("Could not open Sophisticated Storage menu on chain, using fallback", t);
         return false;
      }
   }
}
