/*
 * Provides a Sophisticated Core storage menu for a storage item hanging on a Create chain
 * conveyor. The server builds it with the conveyor block entity, the package and a close callback.
 * The client builds it from a network buffer, with no conveyor, no package and a no-op callback.
 * On the server, validity depends on the package still riding the conveyor and the player being
 * within range, and the callback runs when the menu is removed. Block position and entity are
 * always empty, and the settings hooks do nothing.
 */
package com.fenvolin.fenvolin.gui;

import com.fenvolin.fenvolin.inventory.HangingChestContainer;
import com.simibubi.create.content.kinetics.chainConveyor.ChainConveyorBlockEntity;
import com.simibubi.create.content.kinetics.chainConveyor.ChainConveyorPackage;

import java.util.Optional;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import net.p3pp3rf1y.sophisticatedcore.api.IStorageWrapper;
import net.p3pp3rf1y.sophisticatedcore.common.gui.ISyncedContainer;
import net.p3pp3rf1y.sophisticatedcore.common.gui.StorageContainerMenuBase;
import net.p3pp3rf1y.sophisticatedcore.settings.itemdisplay.ItemDisplaySettingsCategory;
import net.p3pp3rf1y.sophisticatedcore.upgrades.UpgradeHandler;
import net.p3pp3rf1y.sophisticatedcore.util.NoopStorageWrapper;
import net.p3pp3rf1y.sophisticatedstorage.block.ItemContentsStorage;
import net.p3pp3rf1y.sophisticatedstorage.item.StackStorageWrapper;

public class HungStorageMenu extends StorageContainerMenuBase<IStorageWrapper> implements ISyncedContainer {
   /**
    * Null on client-built menus, which makes stillValid return true there.
    */
   @Nullable
   private final ChainConveyorBlockEntity conveyor;
   @Nullable
   private final ChainConveyorPackage box;
   private final Runnable onClosed;

   public HungStorageMenu(MenuType<?> type, int containerId, Player player, IStorageWrapper wrapper, @Nullable ChainConveyorBlockEntity conveyor, @Nullable ChainConveyorPackage box, Runnable onClosed) {
      super(type, containerId, player, wrapper, NoopStorageWrapper.INSTANCE, -1, false);
      this.conveyor = conveyor;
      this.box = box;
      this.onClosed = onClosed;
   }

   /**
    * Reads the stack, the UUID and the contents NBT in exactly the order that
    * SophisticatedGui.open writes them; any change on one side must be mirrored on the other.
    */
   public static HungStorageMenu fromBuffer(int containerId, Inventory inv, RegistryFriendlyByteBuf buf) {
      ItemStack stack = ItemStack.STREAM_CODEC.decode(buf);
      UUID uuid = buf.readUUID();
      CompoundTag contents = buf.readNbt();
      // The contents are stored under their UUID before the wrapper is built, so the wrapper
      // created from the stack finds them; when readNbt yields null, nothing is stored.
      if (contents != null) {
         ItemContentsStorage.get().setStorageContents(uuid, contents);
      }

      StackStorageWrapper wrapper = StackStorageWrapper.fromStack(inv.player.level().registryAccess(), stack);
      // The client copy has no conveyor or package, so validity is left to the server-side menu.
      return new HungStorageMenu(GuiMenus.SOPHISTICATED.get(), containerId, inv.player, wrapper, null, null, () -> {});
   }

   public Optional<BlockPos> getBlockPosition() {
      return Optional.empty();
   }

   public Optional<Entity> getEntity() {
      return Optional.empty();
   }

   protected StorageUpgradeSlot instantiateUpgradeSlot(UpgradeHandler upgradeHandler, int upgradeSlotIndex) {
      return new StorageUpgradeSlot(this, upgradeHandler, upgradeSlotIndex) {
         protected void onUpgradeChanged() {
            // Refreshes the item display settings only on the server, after an upgrade slot
            // changes.
            if (!HungStorageMenu.this.player.level().isClientSide()) {
               HungStorageMenu.this.storageWrapper.getSettingsHandler().getTypeCategory(ItemDisplaySettingsCategory.class).itemsChanged();
            }
         }
      };
   }

   public void openSettings() {
   }

   protected boolean storageItemHasChanged() {
      return false;
   }

   public boolean detectSettingsChangeAndReload() {
      return false;
   }

   public boolean stillValid(Player pl) {
      if (this.conveyor != null && this.box != null) {
         // A package without a world position is measured from the centre of the conveyor block
         // instead.
         Vec3 at = this.box.worldPosition != null ? this.box.worldPosition : Vec3.atCenterOf(this.conveyor.getBlockPos());
         // The limit of 100.0 is a squared distance, so a player 10 blocks away still passes and
         // one 10.1 blocks away does not.
         return !this.conveyor.isRemoved() && this.conveyor.getLevel() == pl.level() && HangingChestContainer.isOnConveyor(this.conveyor, this.box) && pl.distanceToSqr(at) <= 100.0D;
      } else {
         return true;
      }
   }

   public void removed(Player pl) {
      super.removed(pl);
      // The callback syncs the conveyor and plays sounds, which only the server does; on the
      // client it is a no-op anyway.
      if (!pl.level().isClientSide()) {
         this.onClosed.run();
      }

   }
}
