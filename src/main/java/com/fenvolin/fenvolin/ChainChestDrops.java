package com.fenvolin.fenvolin;

import com.fenvolin.fenvolin.compat.DrawerCompat;
import com.fenvolin.fenvolin.compat.SophisticatedCompat;
import com.fenvolin.fenvolin.inventory.HangingChestContainer;
import com.simibubi.create.content.kinetics.chainConveyor.ChainConveyorBlockEntity;
import com.simibubi.create.content.kinetics.chainConveyor.ChainConveyorPackage;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.NonNullList;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.Containers;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.ItemContainerContents;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * Drops hanging chests, and where needed their contents, into the world when they
 * lose their place on a chain conveyor.
 */
public final class ChainChestDrops {

	private ChainChestDrops() {}

	/**
	 * The conveyor is gone: drop every hanging chest it holds, looping or travelling.
	 */
	public static void dropAll(ChainConveyorBlockEntity be) {
		// Collected before dropping because dropBoxes removes from these same lists, and removing
		// while iterating them would throw.
		List<ChainConveyorPackage> boxes = new ArrayList<>();

		for (ChainConveyorPackage p : be.getLoopingPackages())
			if (FenvoLin.isHangable(p.item)) boxes.add(p);
		for (List<ChainConveyorPackage> list : be.getTravellingPackages().values())
			for (ChainConveyorPackage p : list)
				if (FenvoLin.isHangable(p.item)) boxes.add(p);

		dropBoxes(be, boxes);
	}

	/**
	 * A single connection towards {@code target} is gone: drop the hanging chests
	 * travelling along it.
	 */
	public static void dropOnConnection(ChainConveyorBlockEntity be, BlockPos target) {
		// Travelling packages are keyed by the offset from this conveyor to the target, not by the
		// target's absolute position.
		List<ChainConveyorPackage> list = be.getTravellingPackages().get(target.subtract(be.getBlockPos()));
		if (list == null)
			return;

		List<ChainConveyorPackage> boxes = new ArrayList<>();
		for (ChainConveyorPackage p : list)
			if (FenvoLin.isHangable(p.item)) boxes.add(p);

		dropBoxes(be, boxes);
	}

	/**
	 * Drops hanging chests travelling on a leg that no longer names a live connection.
	 */
	public static void dropOrphaned(ChainConveyorBlockEntity be) {
		List<ChainConveyorPackage> boxes = new ArrayList<>();

		for (Map.Entry<BlockPos, List<ChainConveyorPackage>> entry : be.getTravellingPackages().entrySet()) {
			// A key missing from connections names a link that no longer exists.
			if (be.connections.contains(entry.getKey()))
				continue;
			for (ChainConveyorPackage p : entry.getValue())
				if (FenvoLin.isHangable(p.item)) boxes.add(p);
		}

		dropBoxes(be, boxes);
	}

	/**
	 * Removes the given packages from the conveyor and, on the server, drops them at
	 * their position on the chain.
	 */
	private static void dropBoxes(ChainConveyorBlockEntity be, List<ChainConveyorPackage> boxes) {
		if (boxes.isEmpty())
			return;

		Level level = be.getLevel();
		// Take them off the conveyor first.
		for (ChainConveyorPackage box : boxes) {
			// A package may sit on the loop or on any leg, so every list is checked. Removal
			// happens on both sides; only the server spawns drops.
			be.getLoopingPackages().remove(box);
			for (List<ChainConveyorPackage> list : be.getTravellingPackages().values())
				list.remove(box);
		}

		if (level == null || level.isClientSide())
			return;

		for (ChainConveyorPackage box : boxes) {
			// Falls back to the centre of the conveyor block when the package has no world
			// position.
			Vec3 at = box.worldPosition != null ? box.worldPosition : Vec3.atCenterOf(be.getBlockPos());
			ItemStack result = box.item.copy();
			HangableKind kind = HangableKind.of(box.item);

			if (kind == HangableKind.ENDER_CHEST) {
				// An ender chest holds no contents of its own.
				HangingChestContainer.forget(box);
			} else if (kind != null && kind.dropsContentsOnPickup) {
				// Spill the stored contents separately.
				NonNullList<ItemStack> contents = NonNullList.withSize(HangingChestContainer.SIZE, ItemStack.EMPTY);
				// Read from the original item; only the copy in result has its CONTAINER stripped
				// below.
				box.item.getOrDefault(DataComponents.CONTAINER, ItemContainerContents.EMPTY).copyInto(contents);
				HangingChestContainer.discard(box);

				// The dropped chest itself comes out empty.
				result.remove(DataComponents.CONTAINER);

				for (ItemStack stack : contents)
					if (!stack.isEmpty())
						Containers.dropItemStack(level, at.x, at.y, at.z, stack);
			} else {
				// Sophisticated contents are drained from result before a drawer's drop mode may
				// replace result.
				dropSophisticatedContents(level, at, result);

				if (kind == HangableKind.DRAWER)
					result = DrawerCompat.applyDropMode(level, at, result);

				HangingChestContainer.forget(box);
			}

			Containers.dropItemStack(level, at.x, at.y, at.z, result);
		}
	}

	/**
	 * Drops the loose contents of a Sophisticated Storage item, split into stacks no
	 * larger than each item's max stack size. Sophisticated shulker boxes are left alone.
	 */
	public static void dropSophisticatedContents(Level level, Vec3 at, ItemStack stack) {
		if (HangableKind.of(stack) != HangableKind.SOPHISTICATED)
			return;
		// Sophisticated shulker boxes keep their contents inside the dropped item.
		if (BuiltInRegistries.ITEM.getKey(stack.getItem()).getPath().contains("shulker_box"))
			return;

		for (ItemStack s : SophisticatedCompat.drainLoose(level.registryAccess(), stack)) {
			// split shrinks s until it is empty, so 100 items with a max stack size of 64 drop as
			// 64 and then 36.
			while (!s.isEmpty())
				Containers.dropItemStack(level, at.x, at.y, at.z, s.split(Math.min(s.getCount(), s.getMaxStackSize())));
		}
	}

}
