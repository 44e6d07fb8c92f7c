/*
 * Provides a 27-slot vanilla container backed by the CONTAINER data component of the item inside a
 * chain conveyor package, with one instance per package kept in a static map. forPackage returns
 * the existing instance or loads a new one from the component. Each later change writes the slots
 * back to the component and marks the conveyor changed, while the loading flag suppresses this
 * during load and discard. startOpen and stopOpen count openers: the first opener plays the item
 * kind's open sound, and the last closer drops the map entry, writes back and syncs if the package
 * is still on the conveyor, and plays the close sound.
 */
package com.fenvolin.fenvolin.inventory;

import com.fenvolin.fenvolin.HangableKind;
import com.simibubi.create.content.kinetics.chainConveyor.ChainConveyorBlockEntity;
import com.simibubi.create.content.kinetics.chainConveyor.ChainConveyorPackage;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.NonNullList;
import net.minecraft.core.component.DataComponents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.ItemContainerContents;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class HangingChestContainer extends SimpleContainer {
   public static final int SIZE = 27;
   /**
    * Keyed by reference, the same identity test isOnConveyor uses, so two packages with equal
    * contents still get separate containers.
    */
   private static final Map<ChainConveyorPackage, HangingChestContainer> OPEN = new IdentityHashMap<>();
   private final ChainConveyorBlockEntity be;
   private final ChainConveyorPackage box;
   private int openers;
   private boolean loading;

   private HangingChestContainer(ChainConveyorBlockEntity be, ChainConveyorPackage box) {
      super(SIZE);
      this.be = be;
      this.box = box;
      NonNullList<ItemStack> stored = NonNullList.withSize(SIZE, ItemStack.EMPTY);
      // An item without the component yields all empty slots.
      box.item.getOrDefault(DataComponents.CONTAINER, ItemContainerContents.EMPTY).copyInto(stored);
      // SimpleContainer.setItem calls setChanged, so without this flag every slot loaded would
      // write back to the item during construction.
      this.loading = true;

      for (int i = 0; i < SIZE; i++) {
         super.setItem(i, stored.get(i));
      }

      this.loading = false;
   }

   public static HangingChestContainer forPackage(ChainConveyorBlockEntity be, ChainConveyorPackage box) {
      // The block entity is only used when creating the container; a later call for the same
      // package returns the first instance, tied to the conveyor passed first.
      return OPEN.computeIfAbsent(box, b -> new HangingChestContainer(be, b));
   }

   public static void discard(ChainConveyorPackage box) {
      HangingChestContainer open = OPEN.remove(box);
      if (open != null) {
         // clearContent also calls setChanged; the flag keeps the empty slots from stripping the
         // component off the item.
         open.loading = true;
         open.clearContent();
         open.loading = false;
      }

   }

   public void releaseIfUnused() {
      if (this.openers <= 0) {
         // The two-argument remove only evicts the entry if it still maps to this instance, so a
         // newer container for the same package survives.
         OPEN.remove(this.box, this);
      }

   }

   public void setChanged() {
      super.setChanged();
      // No write-back while contents are being loaded or cleared
      if (!this.loading) {
         this.writeBack();
         this.be.setChanged();
      }

   }

   private void writeBack() {
      List<ItemStack> all = new ArrayList<>(SIZE);
      boolean empty = true;

      for (int i = 0; i < SIZE; i++) {
         ItemStack s = this.getItem(i);
         all.add(s);
         if (!s.isEmpty()) {
            empty = false;
         }
      }

      // When all 27 slots are empty, the component is removed instead of storing 27 empty stacks;
      // one filled slot stores the full list.
      if (empty) {
         this.box.item.remove(DataComponents.CONTAINER);
      } else {
         this.box.item.set(DataComponents.CONTAINER, ItemContainerContents.fromItems(all));
      }

   }

   public boolean stillValid(Player player) {
      // Any failed check makes the container invalid before distance is measured; the range is 10
      // blocks (100 squared), from the package position or the conveyor centre.
      if (!this.be.isRemoved() && this.be.getLevel() == player.level() && this.stillOnConveyor()) {
         Vec3 at = this.box.worldPosition != null ? this.box.worldPosition : Vec3.atCenterOf(this.be.getBlockPos());
         return player.distanceToSqr(at) <= 100.0D;
      } else {
         return false;
      }
   }

   private boolean stillOnConveyor() {
      return isOnConveyor(this.be, this.box);
   }

   /**
    * Searches the looping packages first, then every travelling list, comparing by reference.
    */
   public static boolean isOnConveyor(ChainConveyorBlockEntity be, ChainConveyorPackage box) {
      for (ChainConveyorPackage p : be.getLoopingPackages()) {
         if (p == box) {
            return true;
         }
      }

      for (List<ChainConveyorPackage> list : be.getTravellingPackages().values()) {
         for (ChainConveyorPackage p : list) {
            if (p == box) {
               return true;
            }
         }
      }

      return false;
   }

   /**
    * Unlike discard, this removes the entry without clearing the container's slots.
    */
   public static void forget(ChainConveyorPackage box) {
      OPEN.remove(box);
   }

   public void startOpen(Player player) {
      ++this.openers;
      // With two players, the count goes from 0 to 1 and plays the sound, then from 1 to 2
      // silently.
      if (this.openers == 1) {
         this.sound(true);
      }

   }

   public void stopOpen(Player player) {
      --this.openers;
      if (this.openers <= 0) {
         // Clamped to zero so extra stopOpen calls cannot drive the count negative.
         this.openers = 0;
         OPEN.remove(this.box, this);
         // Writes back and syncs only while the package is still on the conveyor.
         if (this.stillOnConveyor()) {
            this.writeBack();
            this.be.notifyUpdate();
         }

         this.sound(false);
      }
   }

   private void sound(boolean open) {
      Level level = this.be.getLevel();
      Vec3 at = this.box.worldPosition;
      HangableKind kind = HangableKind.of(this.box.item);
      // No sound plays without a level, without a package world position (there is no block-centre
      // fallback here), or when the item is not a known hangable kind.
      if (level != null && at != null && kind != null) {
         level.playSound(null, at.x, at.y, at.z, open ? kind.openSound : kind.closeSound, SoundSource.BLOCKS, 0.5F, level.random.nextFloat() * 0.1F + 0.9F);
      }
   }
}
