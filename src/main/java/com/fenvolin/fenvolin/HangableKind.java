package com.fenvolin.fenvolin;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.ShulkerBoxBlock;

/**
 * The chest-like item kinds a chain chest can be made of, each with its
 * open and close sounds.
 */
public enum HangableKind {
	/**
	 * Arguments are storesItems, dropsContentsOnPickup, the open sound, then the close sound.
	 */
	CHEST(true, true, SoundEvents.CHEST_OPEN, SoundEvents.CHEST_CLOSE),
	TRAPPED_CHEST(true, true, SoundEvents.CHEST_OPEN, SoundEvents.CHEST_CLOSE),
	BARREL(true, true, SoundEvents.BARREL_OPEN, SoundEvents.BARREL_CLOSE),
	/**
	 * Shulker boxes keep their contents inside the item when dropped instead of spilling them.
	 */
	SHULKER_BOX(true, false, SoundEvents.SHULKER_BOX_OPEN, SoundEvents.SHULKER_BOX_CLOSE),
	/**
	 * Holds nothing of its own, so there is nothing to spill or keep.
	 */
	ENDER_CHEST(false, false, SoundEvents.ENDER_CHEST_OPEN, SoundEvents.ENDER_CHEST_CLOSE),
	/** A Sophisticated Storage chest, barrel or shulker box. */
	SOPHISTICATED(true, false, SoundEvents.CHEST_OPEN, SoundEvents.CHEST_CLOSE),
	/** A Storage Drawers drawer block. */
	DRAWER(true, false, SoundEvents.WOODEN_DOOR_OPEN, SoundEvents.WOODEN_DOOR_CLOSE);

	/** Whether this kind holds items of its own. */
	public final boolean storesItems;
	/**
	 * Whether the contents are spilled separately when the chest is dropped, leaving
	 * the chest item itself empty.
	 */
	public final boolean dropsContentsOnPickup;
	public final SoundEvent openSound;
	public final SoundEvent closeSound;

	HangableKind(boolean storesItems, boolean dropsContentsOnPickup,
				 SoundEvent openSound, SoundEvent closeSound) {
		this.storesItems = storesItems;
		this.dropsContentsOnPickup = dropsContentsOnPickup;
		this.openSound = openSound;
		this.closeSound = closeSound;
	}

	/**
	 * The hangable kind a stack is, or null if it cannot be hung.
	 */
	public static HangableKind of(ItemStack stack) {
		// Empty stacks are never hangable.
		if (stack.isEmpty())
			return null;
		if (stack.is(Items.CHEST))
			return CHEST;
		if (stack.is(Items.TRAPPED_CHEST))
			return TRAPPED_CHEST;
		if (stack.is(Items.BARREL))
			return BARREL;
		if (stack.is(Items.ENDER_CHEST))
			return ENDER_CHEST;
		// Matches any block item whose block is a ShulkerBoxBlock, whatever its colour.
		if (stack.getItem() instanceof BlockItem bi && bi.getBlock() instanceof ShulkerBoxBlock)
			return SHULKER_BOX;
		// Modded storage blocks are matched by registry id, so the mods need not be present.
		if (stack.getItem() instanceof BlockItem) {
			ResourceLocation id = BuiltInRegistries.ITEM.getKey(stack.getItem());
			// Checked before drawers. A block item matching neither falls through to null.
			if (isSophisticated(id))
				return SOPHISTICATED;
			if (isDrawer(id))
				return DRAWER;
		}
		return null;
	}

	/**
	 * A Sophisticated Storage item whose registry path names a chest, barrel or
	 * shulker box.
	 */
	public static boolean isSophisticated(ResourceLocation id) {
		if (!id.getNamespace().equals("sophisticatedstorage"))
			return false;
		String p = id.getPath();
		// A substring match, so any path containing one of these words counts. Shulker boxes match
		// here but are excluded when contents are dropped.
		return p.contains("chest") || p.contains("barrel") || p.contains("shulker_box");
	}

	/**
	 * A Storage Drawers item whose registry path contains {@code drawers}.
	 */
	public static boolean isDrawer(ResourceLocation id) {
		// Also a substring match on the path.
		return id.getNamespace().equals("storagedrawers") && id.getPath().contains("drawers");
	}

}
