package com.fenvolin.fenvolin.gui;

import com.fenvolin.fenvolin.inventory.HangingChestContainer;
import com.jaquadro.minecraft.storagedrawers.block.BlockCompDrawers;
import com.jaquadro.minecraft.storagedrawers.block.BlockDrawers;
import com.jaquadro.minecraft.storagedrawers.block.tile.BlockEntityDrawers;
import com.jaquadro.minecraft.storagedrawers.capabilities.DrawerItemHandler;
import com.jaquadro.minecraft.storagedrawers.inventory.ContainerDrawers;
import com.jaquadro.minecraft.storagedrawers.inventory.SlotDrawer;
import com.jaquadro.minecraft.storagedrawers.item.ItemUpgrade;
import com.simibubi.create.content.kinetics.chainConveyor.ChainConveyorBlockEntity;
import com.simibubi.create.content.kinetics.chainConveyor.ChainConveyorPackage;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.Vec3;

/**
 * A Storage Drawers menu for a drawer that is hanging on a conveyor, backed by
 * a drawer block entity rebuilt from the carried item stack. The screen is the
 * stock {@code DrawerScreen} with the texture matching the drawer.
 */
public class HungDrawerMenu extends ContainerDrawers {
    /** Full texture path for the screen renderer, e.g. storagedrawers:textures/gui/drawers_4.png. */
    private final ResourceLocation texture;
    /**
     * Null for the client-side copy, where stillValid always holds.
     */
    @Nullable private final ChainConveyorBlockEntity conveyor;
    @Nullable private final ChainConveyorPackage box;
    private final Runnable onChanged;
    private final Runnable onClosed;
    private final BlockEntityDrawers tile;
    /** The drawers' inventory, created on first use. */
    private DrawerItemHandler handler;

    /** Slot positions for the non-comp drawers (drawers_1/2/4.png textures). */
    private static final int[][] SINGLE_LAYOUT = {{80, 36}};
    /**
     * Each entry is an {x, y} pair. The index is the storage slot number.
     */
    private static final int[][] DOUBLE_LAYOUT = {{80, 23}, {80, 49}};
    private static final int[][] FOUR_LAYOUT = {{67, 23}, {93, 23}, {67, 49}, {93, 49}};

    /**
     * The superclass constructor adds the slots before any field of this class
     * is set, so create() hands the layout to {@link #getStorageSlotX}/{@code Y}
     * through this thread-local while the menu is built.
     */
    private static final ThreadLocal<int[][]> LAYOUT = new ThreadLocal<>();

    private HungDrawerMenu(MenuType<?> type, int id, Inventory inv,
                           BlockEntityDrawers tile,
                           ResourceLocation texture,
                           @Nullable ChainConveyorBlockEntity conveyor, @Nullable ChainConveyorPackage box,
                           Runnable onChanged, Runnable onClosed) {
        super(type, id, inv, tile);
        this.texture = texture;
        this.conveyor = conveyor;
        this.box = box;
        this.onChanged = onChanged;
        this.onClosed = onClosed;
        this.tile = tile;
    }

    /**
     * Builds the menu with the slot layout and texture matching the drawer block.
     */
    public static HungDrawerMenu create(MenuType<?> type, int id, Inventory inv,
                                        BlockEntityDrawers tile,
                                        @Nullable ChainConveyorBlockEntity conveyor,
                                        @Nullable ChainConveyorPackage box,
                                        Runnable onChanged, Runnable onClosed) {
        Block block = tile.getBlockState().getBlock();
        // A block that is not a BlockDrawers is treated as a one-drawer block.
        int count = block instanceof BlockDrawers drawers
            ? drawers.getDrawerCount() : 1;
        boolean comp = block instanceof BlockCompDrawers;
        int[][] layout;
        String name;
        if (comp) {
            // Compacting drawers: a count of 2 gets the two-slot layout, and any other count gets
            // three slots.
            layout = count == 2
                ? new int[][]{{80, 23}, {67, 49}}
                : new int[][]{{80, 23}, {67, 49}, {93, 49}};
            String base = count == 2 ? "drawers_comp_2" : "drawers_comp";
            name = base + ".png";
        } else {
            // Counts other than 1 or 2 get the four-slot layout and texture.
            layout = count == 1 ? SINGLE_LAYOUT : count == 2 ? DOUBLE_LAYOUT : FOUR_LAYOUT;
            name = count == 1 ? "drawers_1.png" : count == 2 ? "drawers_2.png" : "drawers_4.png";
        }
        // Set only for the constructor call. The finally block clears it even if construction
        // throws, so no stale layout reaches a later menu on this thread.
        LAYOUT.set(layout);
        try {
            return new HungDrawerMenu(type, id, inv, tile,
                ResourceLocation.fromNamespaceAndPath("storagedrawers", "textures/gui/" + name),
                conveyor, box, onChanged, onClosed);
        } finally {
            LAYOUT.remove();
        }
    }

    /**
     * Rebuilds a drawer block entity from an item stack and its block entity data.
     */
    public static BlockEntityDrawers tileFromStack(
            HolderLookup.Provider registries, ItemStack stack) {
        // Throws ClassCastException unless the stack is a block item with an entity block. A
        // non-drawer block entity throws IllegalStateException.
        Block block = ((BlockItem) stack.getItem()).getBlock();
        BlockEntity be = ((EntityBlock) block)
            .newBlockEntity(BlockPos.ZERO, block.defaultBlockState());
        if (!(be instanceof BlockEntityDrawers tile)) {
            throw new IllegalStateException("not a drawer: " + stack);
        }
        CustomData data = stack.get(DataComponents.BLOCK_ENTITY_DATA);
        // A stack without block entity data gives an empty drawer.
        if (data != null) {
            tile.readPortable(registries, data.copyTag());
        }
        return tile;
    }

    /** Client-side factory: rebuilds the drawer from the stack written by {@link DrawerGui#open}. */
    public static ContainerDrawers fromBuffer(
            int id, Inventory inv, RegistryFriendlyByteBuf buf) {
        ItemStack stack = ItemStack.STREAM_CODEC.decode(buf);
        var tile = tileFromStack(inv.player.level().registryAccess(), stack);
        // The client copy has no conveyor and no-op callbacks, so its close and change hooks do
        // nothing.
        return create(GuiMenus.DRAWERS.get(), id, inv, tile, null, null, () -> {}, () -> {});
    }

    public ResourceLocation texture() {
        return texture;
    }

    // Called from the superclass constructor while create() holds the layout.
    @Override
    protected int getStorageSlotX(int slot) {
        // Valid only while create() holds the layout. The slot index must be within the layout's
        // length.
        return LAYOUT.get()[slot][0];
    }

    @Override
    protected int getStorageSlotY(int slot) {
        return LAYOUT.get()[slot][1];
    }

    private DrawerItemHandler handler() {
        if (handler == null) {
            // Created on first use rather than in the constructor.
            handler = new DrawerItemHandler(tile.getGroup());
        }
        return handler;
    }

    /**
     * Handles drawer slot clicks through the drawer's item handler: PICKUP
     * inserts the carried stack or takes a stack out (half on right click),
     * QUICK_MOVE moves a stack into the player inventory, and shift-clicks from
     * the player inventory insert into the drawer.
     */
    @Override
    public void clicked(int slotId, int button, ClickType click, Player player) {
        boolean handled = false;
        if (slotId >= 0 && slotId < slots.size()
                && (click == ClickType.PICKUP
                    || click == ClickType.QUICK_MOVE)) {
            Slot slot = slots.get(slotId);
            if (slot instanceof SlotDrawer sd) {
                handled = true;
                int idx = sd.getContainerSlot() + 1; // drawer slots start at handler slot 1
                if (click == ClickType.PICKUP) {
                    ItemStack carried = getCarried();
                    if (!carried.isEmpty()) {
                        // Inserts a copy. The remainder becomes the carried stack, so a full
                        // drawer leaves it unchanged.
                        ItemStack rest = handler().insertItem(idx, carried.copy(), false);
                        setCarried(rest);
                    } else {
                        ItemStack in = handler().getStackInSlot(idx);
                        if (!in.isEmpty()) {
                            // A right click takes half, rounded up. Either way the amount is
                            // capped at one max-size stack. For example, 100 cobblestone give 50
                            // on a right click and 64 on a left click.
                            int n = Math.min(in.getMaxStackSize(), button == 1 ? (in.getCount() + 1) / 2 : in.getCount());
                            setCarried(handler().extractItem(idx, n, false));
                        }
                    }
                } else {
                    ItemStack in = handler().getStackInSlot(idx);
                    if (!in.isEmpty()) {
                        ItemStack out = handler().extractItem(idx, Math.min(in.getMaxStackSize(), in.getCount()), false);
                        // Player inventory slots come after the storage and upgrade slots.
                        // moveItemStackTo shrinks out in place, filling from the end.
                        int start = getStorageSlots().size() + getUpgradeSlots().size();
                        moveItemStackTo(out, start, slots.size(), true);
                        if (!out.isEmpty()) {
                            // put back what didn't fit
                            handler().insertItem(idx, out, false);
                        }
                    }
                }
            } else if (click == ClickType.QUICK_MOVE
                    && slot.container instanceof Inventory && slot.hasItem()
                    && !(slot.getItem().getItem() instanceof ItemUpgrade)) {
                ItemStack src = slot.getItem();
                // Shift-clicks go through handler slot 0, ahead of the per-drawer slots that start
                // at 1. Upgrades are excluded, so they reach the default handling.
                ItemStack rest = handler().insertItem(0, src.copy(), false);
                // Counts as handled only if something moved. Otherwise the default shift-click
                // runs.
                if (rest.getCount() != src.getCount()) {
                    slot.set(rest.isEmpty() ? ItemStack.EMPTY : rest);
                    handled = true;
                }
            }
        }
        if (!handled) {
            super.clicked(slotId, button, click, player);
        } else {
            // Handled clicks skip super, so the changes are pushed here.
            broadcastChanges();
        }
        // Runs after every server-side click, handled or not.
        if (!player.level().isClientSide()) onChanged.run();
    }

    @Override
    public boolean stillValid(Player pl) {
        if (conveyor == null || box == null) return true; // client-side copy has no conveyor
        Vec3 at = box.worldPosition != null ? box.worldPosition
            : Vec3.atCenterOf(conveyor.getBlockPos());
        return !conveyor.isRemoved() && conveyor.getLevel() == pl.level()
            && HangingChestContainer.isOnConveyor(conveyor, box)
            && pl.distanceToSqr(at) <= 100;
    }

    @Override
    public void removed(Player pl) {
        super.removed(pl);
        // onChanged runs before onClosed, server side only.
        if (!pl.level().isClientSide()) onChanged.run();
        if (!pl.level().isClientSide()) onClosed.run();
    }
}
