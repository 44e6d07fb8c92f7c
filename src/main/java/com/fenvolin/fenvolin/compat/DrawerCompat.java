package com.fenvolin.fenvolin.compat;

import com.fenvolin.fenvolin.FenvoLin;
import com.fenvolin.fenvolin.gui.DrawerGui;
import com.fenvolin.fenvolin.gui.GuiMenus;
import com.fenvolin.fenvolin.inventory.HangingChestContainer;
import com.jaquadro.minecraft.storagedrawers.api.storage.IDrawer;
import com.jaquadro.minecraft.storagedrawers.block.BlockDrawers;
import com.jaquadro.minecraft.storagedrawers.block.tile.BlockEntityDrawers;
import com.jaquadro.minecraft.storagedrawers.block.tile.tiledata.UpgradeData;
import com.jaquadro.minecraft.storagedrawers.config.ModCommonConfig;
import com.jaquadro.minecraft.storagedrawers.inventory.DrawerInventoryHelper;
import com.jaquadro.minecraft.storagedrawers.item.ItemUpgrade;
import com.simibubi.create.content.kinetics.chainConveyor.ChainConveyorBlockEntity;
import com.simibubi.create.content.kinetics.chainConveyor.ChainConveyorPackage;

import java.lang.reflect.Method;
import java.util.IdentityHashMap;
import java.util.Map;
import java.util.OptionalInt;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.HopperMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

/**
 * Optional Storage Drawers integration for drawers hung on a chain conveyor:
 * <ul>
 * <li>Applying the configured drawer drop mode to a hung drawer's item.</li>
 * <li>Opening a hung drawer as a menu, and left/right clicking it to take items out
 * of or put items into the clicked slot. After every change the drawer is saved back
 * into the box item, whose stack size is set to 1.</li>
 * </ul>
 * The drawer's item handler is created and called through reflection.
 */
public final class DrawerCompat {

	/** Slot count of a {@link HopperMenu} container. */
	private static final int HOPPER_SLOTS = 5;

	private DrawerCompat() {}

	/** Applies the configured drawer drop mode to a hung drawer's item, spilling its contents at {@code at} in drop mode. */
	public static ItemStack applyDropMode(final Level level, final Vec3 at, final ItemStack stack) {
		try {
			final ModCommonConfig.DropMode mode = ModCommonConfig.INSTANCE.DRAWERS.storage.dropMode.get();
			if (mode == ModCommonConfig.DropMode.KEEP) return stack;
			// The new stack keeps only the item and its custom name, with a count of 1; drawer
			// data and upgrades are not copied.
			final ItemStack result = new ItemStack(stack.getItem());
			if (stack.has(DataComponents.CUSTOM_NAME)) result.set(DataComponents.CUSTOM_NAME, stack.get(DataComponents.CUSTOM_NAME));

			if (mode == ModCommonConfig.DropMode.DROP) {
				final CustomData blockEntityData = stack.get(DataComponents.BLOCK_ENTITY_DATA);
				if (blockEntityData != null) {
					final Block block = ((BlockItem)stack.getItem()).getBlock();
					// A temporary block entity is built only to read the stored data and drop its
					// contents at pos.
					final BlockEntity blockEntity = ((EntityBlock)block).newBlockEntity(BlockPos.ZERO, block.defaultBlockState());
					if (blockEntity instanceof final BlockEntityDrawers drawer) {
						drawer.readPortable(level.registryAccess(), blockEntityData.copyTag());
						final BlockPos pos = BlockPos.containing(at);
						DrawerInventoryHelper.dropUpgradeItems(level, pos, drawer.upgrades());
						// Unlimited vending drawers drop their upgrades but not their items.
						if (!drawer.getDrawerAttributes().isUnlimitedVending())
							DrawerInventoryHelper.dropInventoryItems(level, pos, drawer.getGroup());
					}
				}
			}
			return result;
		}
		catch (final Throwable t) {
			FenvoLin.LOGGER.warn("Could not apply drawer drop mode, keeping contents in item", t);
			return stack;
		}
	}

	/**
	 * Opens the hung drawer for a player: through {@link DrawerGui} when its menu is
	 * available, otherwise as a hopper menu over the drawer slots. Changes are saved
	 * back into the box item.
	 */
	public static void open(final ServerPlayer player, final ChainConveyorBlockEntity conveyor, final ChainConveyorPackage box) {
		final State state;
		try {
			state = session(player.level(), conveyor, box);
		}
		catch (final Throwable t) {
			FenvoLin.LOGGER.warn("Could not open hung drawer", t);
			return;
		}

		// The session is released when the screen closes, or right away if it did not open.
		if (GuiMenus.drawersLoaded() && GuiMenus.DRAWERS != null) {
			// Count the viewer before opening, because DrawerGui calls the release callback when
			// its screen closes.
			state.openers++;
			if (DrawerGui.open(player, (BlockEntityDrawers)state.be, conveyor, box, state::changed, () -> state.release(box)))
				return;
			// DrawerGui did not open, so the count taken for it is given back before the hopper
			// menu is tried; the session stays in OPEN, since the hopper menu goes on using it.
			state.openers--;
		}

		// Handler slot 0 is not a drawer; at most four drawers are shown.
		final int drawers = Math.min(4, state.slots() - 1);
		if (drawers <= 0) return;
		state.openers++;
		final Level level = player.level();
		// A box without a world position uses the conveyor's centre for sounds and the reach
		// check.
		final Vec3 at = box.worldPosition != null ? box.worldPosition : Vec3.atCenterOf(conveyor.getBlockPos());
		level.playSound(null, at.x, at.y, at.z, SoundEvents.WOODEN_DOOR_OPEN, SoundSource.BLOCKS, 0.5f, level.random.nextFloat() * 0.1f + 0.9f);
		final OptionalInt opened = player.openMenu(new SimpleMenuProvider(
			(id, inv, p) -> new DrawerMenu(id, inv, new DrawerContainer(state, drawers), state, conveyor, box, at),
			box.item.getHoverName()));
		// No menu means removed() never runs, so the count is given back here.
		if (opened.isEmpty()) state.release(box);
	}

	private static State session(final Level level, final ChainConveyorBlockEntity conveyor, final ChainConveyorPackage box) throws Exception {
		// Identity keys give one State per package, so every viewer and click works on the same
		// drawer block entity. A session outlives its click so that a second click finds lastClick;
		// those no screen holds whose box has left its conveyor are dropped here.
		OPEN.values().removeIf(s -> s.openers <= 0 && !s.onConveyor());
		State state = OPEN.get(box);
		if (state == null) {
			state = new State(level, conveyor, box);
			OPEN.put(box, state);
		}
		return state;
	}

	/**
	 * Clicks the hung drawer at the slot under {@code nx}, {@code ny}: left click takes
	 * one item (a stack while sneaking); right click adds a held upgrade unless sneaking,
	 * otherwise puts the held item in.
	 */
	public static void interact(final ServerPlayer player, final ChainConveyorBlockEntity conveyor, final ChainConveyorPackage box,
	boolean left, double nx, double ny) {
		final State st;
		try {
			st = session(player.level(), conveyor, box);
		}
		catch (final Throwable t) {
			FenvoLin.LOGGER.warn("Could not use hung drawer", t);
			return;
		}
		try {
			final BlockDrawers block = (BlockDrawers)((BlockItem)box.item.getItem()).getBlock();
			final BlockEntityDrawers tile = (BlockEntityDrawers)st.be;
			final BlockState state = block.defaultBlockState()
				.setValue(HorizontalDirectionalBlock.FACING, Direction.NORTH);
			// The default state faces north and the hit is on the north face at BlockPos.ZERO, so
			// nx, ny are read as coordinates on the drawer face. A negative slot means no drawer
			// was hit.
			final int slot = block.getFaceSlot(state, new BlockHitResult(new Vec3(nx, ny, 0), Direction.NORTH, BlockPos.ZERO, false));
			final ItemStack held = player.getMainHandItem();

			if (left) {
				if (slot >= 0) {
					final IDrawer drawer = tile.getGroup().getDrawer(slot);
					// Sneaking asks for the drawer's stored item stack size, otherwise one item.
					final ItemStack out = tile.takeItemsFromSlot(slot, player.isShiftKeyDown() ? drawer.getStoredItemStackSize() : 1, player);
					if (!out.isEmpty()) {
						if (!player.getInventory().add(out)) player.drop(out, false);
						else player.level().playSound(null, player.blockPosition(), SoundEvents.ITEM_PICKUP, SoundSource.PLAYERS, 0.2f, 1.6f);
					}
				}
			}
			else if (held.getItem() instanceof ItemUpgrade && !player.isShiftKeyDown()) {
				final UpgradeData upgrades = tile.upgrades();
				if (!upgrades.canAddUpgrade(held))
					player.displayClientMessage(Component.translatable("message.storagedrawers.cannot_add_upgrade"), true);
				else if (!upgrades.addUpgrade(held))
					player.displayClientMessage(Component.translatable("message.storagedrawers.max_upgrades"), true);
				else if (!player.isCreative()) held.shrink(1);
			}
			else if (slot >= 0) {
				// A second click by the same player within 10 ticks puts in the whole inventory, otherwise the held item.
				final long now = player.level().getGameTime();
				// lastClick starts at -100, so the first click after a session starts is never
				// taken as a double click.
				if (now - st.lastClick < 10 && player.getUUID().equals(st.lastClickBy))
					tile.interactPutCurrentInventoryIntoSlot(slot, player);
				else tile.interactPutCurrentItemIntoSlot(slot, player);
				st.lastClick = now;
				st.lastClickBy = player.getUUID();
			}

			// This runs after every click, even one that changed nothing; changed() skips saving
			// once the box is off the conveyor.
			st.changed();
			conveyor.notifyUpdate();
		}
		catch (final Throwable t) {
			FenvoLin.LOGGER.warn("Hung drawer click failed", t);
		}
	}

	/** Hung drawer sessions by package, kept while a screen is open or the box still hangs. */
	private static final Map<ChainConveyorPackage, State> OPEN = new IdentityHashMap<>();

	private static final class State {
		final Level level;
		final ChainConveyorBlockEntity conveyor;
		final ChainConveyorPackage box;
		final BlockEntity be;
		final Object handler;
		final Method getSlots, getStack, insert, extract;

		int openers;
		long lastClick = -100;
		UUID lastClickBy;

		State(final Level level, final ChainConveyorBlockEntity conveyor, final ChainConveyorPackage box) throws Exception {
			this.level = level;
			this.conveyor = conveyor;
			this.box = box;
			final HolderLookup.Provider reg = level.registryAccess();
			final Block block = ((BlockItem)box.item.getItem()).getBlock();
			// The block entity only lives in memory at BlockPos.ZERO; it is filled from the item
			// data and saved back in changed().
			final BlockEntity be = ((EntityBlock)block).newBlockEntity(BlockPos.ZERO, block.defaultBlockState());
			final Class<?> drawerClass = Class.forName("com.jaquadro.minecraft.storagedrawers.block.tile.BlockEntityDrawers");
			if (be == null || !drawerClass.isInstance(be))
				throw new IllegalStateException("not a drawer: " + box.item);
			this.be = be;

			final CustomData data = box.item.get(DataComponents.BLOCK_ENTITY_DATA);
			// Without block entity data the drawer starts empty.
			if (data != null) drawerClass.getMethod("readPortable", HolderLookup.Provider.class, CompoundTag.class)
				.invoke(be, reg, data.copyTag());

			final Object group = drawerClass.getMethod("getGroup").invoke(be);
			final Class<?> groupArg = Class.forName("com.jaquadro.minecraft.storagedrawers.api.storage.IDrawerGroup");
			final Class<?> handlerClass = Class.forName("com.jaquadro.minecraft.storagedrawers.capabilities.DrawerItemHandler");
			this.handler = handlerClass.getConstructor(groupArg).newInstance(group);
			this.getSlots = handlerClass.getMethod("getSlots");
			this.getStack = handlerClass.getMethod("getStackInSlot", int.class);
			this.insert = handlerClass.getMethod("insertItem", int.class, ItemStack.class, boolean.class);
			this.extract = handlerClass.getMethod("extractItem", int.class, int.class, boolean.class);
		}

		/**
		 * Any reflection failure reads as zero slots or an empty slot.
		 */
		int slots() { try { return (int)getSlots.invoke(handler); } catch (final Throwable t) { return 0; } }
		/**
		 * Handler slot 0 is not a drawer, so drawer index i is handler slot i + 1; insert and
		 * extract use the same offset, and only insertAnywhere uses slot 0.
		 */
		ItemStack get(final int slot) { try { return (ItemStack)getStack.invoke(handler, slot + 1); } catch (final Throwable t) { return ItemStack.EMPTY; } }
		ItemStack insert(final int slot, final ItemStack stack) { return insertAt(slot + 1, stack); }

		/** Shift-click insertion through handler slot 0, into any drawer. */
		ItemStack insertAnywhere(final ItemStack stack) { return insertAt(0, stack); }

		private ItemStack insertAt(final int slot, final ItemStack stack) {
			if (stack.isEmpty()) return stack;
			try {
				// The handler gets a copy, so the caller's stack stays untouched and callers apply
				// the returned remainder themselves.
				final ItemStack rem = (ItemStack)insert.invoke(handler, slot, stack.copy(), false);
				// Saving happens only when something moved; a full drawer returns the same count
				// and writes nothing.
				if (rem.getCount() != stack.getCount()) changed();
				return rem;
			}
			catch (final Throwable t) {
				FenvoLin.LOGGER.warn("Hung drawer insert failed", t);
				return stack;
			}
		}

		ItemStack extract(final int slot, final int amount) {
			final ItemStack stored = get(slot);
			if (stored.isEmpty() || amount <= 0) return ItemStack.EMPTY;
			// At most one stack leaves per call: asking for Integer.MAX_VALUE from 300 stored
			// cobblestone gives 64.
			final int n = Math.min(Math.min(amount, stored.getCount()), stored.getMaxStackSize());
			try {
				final ItemStack out = (ItemStack)extract.invoke(handler, slot + 1, n, false);
				if (!out.isEmpty()) changed();
				return out;
			}
			catch (final Throwable t) {
				FenvoLin.LOGGER.warn("Hung drawer extract failed", t);
				return ItemStack.EMPTY;
			}
		}

		/** Whether the box still hangs on this conveyor. */
		boolean onConveyor() { return !conveyor.isRemoved() && HangingChestContainer.isOnConveyor(conveyor, box); }

		void changed() {
			// Once the box has left this conveyor nothing is written into its item any more.
			if (!onConveyor()) return;
			try {
				final CompoundTag tag = be.saveWithId(level.registryAccess());
				box.item.set(DataComponents.BLOCK_ENTITY_DATA, CustomData.of(tag));
				// The saved drawer data goes with a maximum stack size of 1 on the box item.
				box.item.set(DataComponents.MAX_STACK_SIZE, 1);
				conveyor.setChanged();
			}
			catch (final Throwable t) {
				FenvoLin.LOGGER.warn("Could not save hung drawer", t);
			}
		}

		/** One viewer left; once none remain the drawer is saved and the session dropped. */
		void release(final ChainConveyorPackage key) {
			// The count never goes below zero, even if release is called more often than the
			// session was opened.
			openers = Math.max(0, openers - 1);
			if (openers > 0) return;
			changed();
			if (onConveyor()) conveyor.notifyUpdate();
			// remove(key, this) leaves a newer session for the same box alone.
			OPEN.remove(key, this);
		}
	}

	/** Exposes the drawer slots to the hopper menu; taking items goes through the drawer's handler. */
	private static final class DrawerContainer extends SimpleContainer {
		private final State state;
		private final int drawers;

		DrawerContainer(final State state, final int drawers) {
			// HopperMenu needs exactly five container slots; slots past the drawer count stay
			// empty.
			super(HOPPER_SLOTS);
			this.state = state;
			this.drawers = drawers;
		}

		@Override
		public ItemStack getItem(final int slot) { return slot >= 0 && slot < drawers ? state.get(slot) : ItemStack.EMPTY; }

		@Override
		public ItemStack removeItem(final int slot, final int amount) { return slot >= 0 && slot < drawers ? state.extract(slot, amount) : ItemStack.EMPTY; }

		@Override
		public ItemStack removeItemNoUpdate(final int slot) { return slot >= 0 && slot < drawers ? state.extract(slot, Integer.MAX_VALUE) : ItemStack.EMPTY; }

		/** Ignored; moves go through the drawer explicitly in the menu. */
		@Override
		public void setItem(final int slot, final ItemStack stack) { }

		@Override
		public boolean canPlaceItem(final int slot, final ItemStack stack) { return false; }

		@Override
		public boolean isEmpty() {
			for (int i = 0; i < drawers; i++) if (!state.get(i).isEmpty()) return false;
			return true;
		}

		@Override
		public void clearContent() { }

		@Override
		public void setChanged() { /* the state syncs itself on every mutation */ }

		/**
		 * Reach and conveyor checks are done by DrawerMenu.stillValid.
		 */
		@Override
		public boolean stillValid(final Player player) { return true; }
	}

	/**
	 * Hopper menu over a hung drawer, valid while the box is on the conveyor and the
	 * player is within 10 blocks of it.
	 */
	private static final class DrawerMenu extends HopperMenu {
		private final State state;
		private final ChainConveyorBlockEntity conveyor;
		private final Vec3 at;
		private final ChainConveyorPackage box;
		private final int drawers;
		private boolean released;

		DrawerMenu(final int id, final Inventory inv, final DrawerContainer container,
		final State state, final ChainConveyorBlockEntity conveyor, final ChainConveyorPackage box, final Vec3 at) {
			super(id, inv, container);
			this.state = state;
			this.conveyor = conveyor;
			this.box = box;
			this.at = at;
			this.drawers = container.drawers;
		}

		@Override
		public boolean stillValid(final Player player) {
			// 100 is 10 blocks squared.
			return state.onConveyor() && conveyor.getLevel() == player.level() && player.distanceToSqr(at) <= 100;
		}

		@Override
		public void clicked(final int slotIndex, final int button, final ClickType type, final Player player) {
			// The drawer slots are handled here; everything else keeps the normal menu rules.
			if (slotIndex < 0 || slotIndex >= HOPPER_SLOTS || type == ClickType.QUICK_CRAFT || type == ClickType.PICKUP_ALL) {
				super.clicked(slotIndex, button, type, player);
				return;
			}
			// Hopper slots past the drawer count ignore clicks.
			if (slotIndex < drawers) {
				if (type == ClickType.PICKUP) pickup(slotIndex, button);
				else if (type == ClickType.QUICK_MOVE) moveOut(slotIndex);
			}
			// Drawer changes bypass the slots, so the client is synced here.
			broadcastChanges();
		}

		/** Empty cursor takes up to a stack (half with right button); a full cursor puts all in (one with right button). */
		private void pickup(final int slotIndex, final int button) {
			final ItemStack cursor = getCarried();
			if (cursor.isEmpty()) {
				final ItemStack stored = state.get(slotIndex);
				if (stored.isEmpty()) return;
				int want = Math.min(stored.getCount(), stored.getMaxStackSize());
				// Half rounds up, so 7 gives 4 and a single item can still be taken.
				if (button == 1) want = (want + 1) / 2;
				final ItemStack out = state.extract(slotIndex, want);
				if (!out.isEmpty()) setCarried(out);
			}
			else {
				final int n = button == 1 ? 1 : cursor.getCount();
				final ItemStack rem = state.insert(slotIndex, cursor.copyWithCount(n));
				// The cursor loses only what the drawer accepted: 10 offered with 3 returned
				// leaves 7 in the drawer and 3 on the cursor.
				cursor.shrink(n - rem.getCount());
				if (cursor.isEmpty()) setCarried(ItemStack.EMPTY);
			}
		}

		/** Moves up to a stack into the player's inventory; what doesn't fit goes back into the drawer. */
		private void moveOut(final int slotIndex) {
			final ItemStack out = state.extract(slotIndex, Integer.MAX_VALUE);
			if (out.isEmpty()) return;
			// The search runs from the last player slot backwards and shrinks out by what it
			// placed.
			moveItemStackTo(out, HOPPER_SLOTS, slots.size(), true);
			if (!out.isEmpty()) state.insert(slotIndex, out);
		}

		@Override
		public ItemStack quickMoveStack(final Player player, final int index) {
			// Only player slots can be shift-clicked in; drawer slots are moved out by moveOut.
			if (index < HOPPER_SLOTS || index >= slots.size()) return ItemStack.EMPTY;
			final Slot from = slots.get(index);
			if (from == null || !from.hasItem()) return ItemStack.EMPTY;
			final ItemStack stack = from.getItem();
			final ItemStack before = stack.copy();
			// Handler slot 0 lets the drawer group pick where the items go.
			final ItemStack rem = state.insertAnywhere(stack);
			final int moved = stack.getCount() - rem.getCount();
			if (moved <= 0) return ItemStack.EMPTY;
			stack.shrink(moved);
			from.setChanged();
			return before.copyWithCount(moved);
		}

		@Override
		public void removed(final Player player) {
			super.removed(player);
			// The flag makes sure the opener count drops only once per menu, even if removed runs
			// again.
			if (released) return;
			released = true;
			final Level level = conveyor.getLevel();
			if (level != null) level.playSound(null, at.x, at.y, at.z, SoundEvents.WOODEN_DOOR_CLOSE, SoundSource.BLOCKS, 0.5f, level.random.nextFloat() * 0.1f + 0.9f);
			state.release(box);
		}
	}

}
