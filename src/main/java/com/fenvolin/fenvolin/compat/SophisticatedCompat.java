/*
 * Opens a Sophisticated Storage item riding a chain conveyor for a server player. It tries the
 * dedicated GUI first, and otherwise builds a vanilla chest menu over the item's inventory
 * handler, which it gets by reflection. HandlerContainer maps chest grid indices onto handler
 * slots, paging in 45-slot steps when the handler has more than 54 slots. The anonymous ChestMenu
 * intercepts bottom-row clicks to turn pages. Writes go straight to the handler and mark the
 * conveyor block entity changed. drainLoose separately extracts all of a stack's contents into a
 * list.
 */
package com.fenvolin.fenvolin.compat;

import com.fenvolin.fenvolin.FenvoLin;
import com.fenvolin.fenvolin.gui.GuiMenus;
import com.fenvolin.fenvolin.gui.SophisticatedGui;
import com.fenvolin.fenvolin.inventory.HangingChestContainer;
import com.simibubi.create.content.kinetics.chainConveyor.ChainConveyorBlockEntity;
import com.simibubi.create.content.kinetics.chainConveyor.ChainConveyorPackage;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.items.IItemHandler;
import net.neoforged.neoforge.items.IItemHandlerModifiable;

/**
 * Opens a Sophisticated Storage item carried on a chain conveyor directly.
 *
 * <p>The storage contents are read straight off the stack with reflection (the
 * Sophisticated Storage API is never referenced directly). The player gets the
 * dedicated GUI when available, otherwise a plain chest grid.
 */
public final class SophisticatedCompat {
    /**
     * Largest grid a vanilla chest menu offers, six rows of nine; handlers bigger than this switch
     * to paging.
     */
    private static final int MAX_SLOTS = 54;

    private SophisticatedCompat() {}

    public static void open(ServerPlayer player, ChainConveyorBlockEntity be, ChainConveyorPackage box) {
        // Both the mod check and a registered menu type are needed, and SophisticatedGui.open
        // returning false also drops through to the fallback.
        if (GuiMenus.sophisticatedLoaded() && GuiMenus.SOPHISTICATED != null
                && SophisticatedGui.open(player, be, box)) return;
        openFallback(player, be, box);
    }

    /**
     * Fallback: the item's contents as a plain chest-style grid backed live by
     * the stack's {@code IItemHandler}. Pages through 9x6 + prev/next buttons
     * when larger. Only used if the dedicated GUI can't be opened.
     */
    private static void openFallback(ServerPlayer player, ChainConveyorBlockEntity be, ChainConveyorPackage box) {
        IItemHandler handler;
        // Any reflective step can throw if the class or a method is absent; the failure is logged
        // and no menu opens.
        try {
            Class<?> wrapper = Class.forName("net.p3pp3rf1y.sophisticatedstorage.item.StackStorageWrapper");
            Method fromStack = wrapper.getMethod("fromStack", HolderLookup.Provider.class, ItemStack.class);
            Object storage = fromStack.invoke(null, player.level().registryAccess(), box.item);
            wrapper.getMethod("ensureContentsUuid").invoke(storage);
            handler = (IItemHandler) storage.getClass().getMethod("getInventoryHandler").invoke(storage);
        } catch (Throwable t) {
            FenvoLin.LOGGER.warn("Could not open Sophisticated Storage item on chain", t);
            return;
        }
        // A null or slotless handler returns quietly, with no sound and no menu.
        if (handler == null || handler.getSlots() <= 0) return;

        // Rounds the slot count up to whole rows, capped at six. For example, 20 slots gives (20 +
        // 8) / 9 = 3 rows, so grid slots 20 to 26 read empty; any count over 54 gives 6.
        int rows = Math.min(6, Math.max(1, (Math.min(handler.getSlots(), MAX_SLOTS) + 8) / 9));
        MenuType<?> type = switch (rows) {
            case 1 -> MenuType.GENERIC_9x1;
            case 2 -> MenuType.GENERIC_9x2;
            case 3 -> MenuType.GENERIC_9x3;
            case 4 -> MenuType.GENERIC_9x4;
            case 5 -> MenuType.GENERIC_9x5;
            // rows is always 1 to 6 here, so default only ever stands for 6.
            default -> MenuType.GENERIC_9x6;
        };
        // Paging is decided once, from the handler size at open time.
        boolean paged = handler.getSlots() > MAX_SLOTS;
        var view = new HandlerContainer(handler, rows * 9, be, paged);
        // The sound plays at the package position if known, else at the conveyor block centre; the
        // same point is reused for the close sound.
        Vec3 at = box.worldPosition != null ? box.worldPosition : Vec3.atCenterOf(be.getBlockPos());
        Level level = be.getLevel();
        level.playSound(null, at.x, at.y, at.z, SoundEvents.CHEST_OPEN, SoundSource.BLOCKS,
            0.5F, level.random.nextFloat() * 0.1F + 0.9F);

        player.openMenu(new SimpleMenuProvider((id, inv, p) -> new ChestMenu(type, id, inv, view, rows) {
            // Prev/next buttons live in the bottom row of the final grid and
            // page the item's real inventory. Pages are backed by the live handler.
            @Override
            public void clicked(int slotId, int button, ClickType click, Player pl) {
                // When paged, grid slots 45 to 53 are controls, not storage; every click type on
                // them is consumed here, so items can't be placed or taken there.
                if (view.paged && slotId >= HandlerContainer.PREV_SLOT && slotId < rows * 9) {
                    // Only pickup and shift clicks act. On the info or filler slots they change
                    // nothing but still resync.
                    if (click == ClickType.PICKUP || click == ClickType.QUICK_MOVE) {
                        if (slotId == HandlerContainer.PREV_SLOT) view.turnPage(-1);
                        else if (slotId == HandlerContainer.NEXT_SLOT) view.turnPage(1);
                        // The whole container swapped, not one item — push it.
                        broadcastFullState();
                    }
                    return;
                }
                super.clicked(slotId, button, click, pl);
            }

            @Override
            public boolean stillValid(Player pl) {
                // The menu closes once the conveyor is removed, the player changes level, the
                // package leaves the conveyor, or the player is more than 10 blocks away (squared
                // distance 100).
                return !be.isRemoved() && be.getLevel() == pl.level()
                    && HangingChestContainer.isOnConveyor(be, box)
                    && pl.distanceToSqr(box.worldPosition != null ? box.worldPosition
                        : Vec3.atCenterOf(be.getBlockPos())) <= 100;
            }

            @Override
            public void removed(Player pl) {
                // After closing, the conveyor is marked changed and notifyUpdate is called, so the
                // item's altered contents are saved with the conveyor.
                super.removed(pl);
                be.setChanged();
                be.notifyUpdate();
                level.playSound(null, at.x, at.y, at.z, SoundEvents.CHEST_CLOSE, SoundSource.BLOCKS,
                    0.5F, level.random.nextFloat() * 0.1F + 0.9F);
            }
        }, box.item.getHoverName()));
    }

    /** Reads (and removes) every item from a Sophisticated Storage stack, for when it drops loose. */
    public static List<ItemStack> drainLoose(HolderLookup.Provider provider, ItemStack stack) {
        // Returns whatever was gathered so far, even if reflection fails midway; a handler of an
        // unexpected type gives an empty list.
        List<ItemStack> out = new ArrayList<>();
        try {
            Class<?> wrapper = Class.forName("net.p3pp3rf1y.sophisticatedstorage.item.StackStorageWrapper");
            Method fromStack = wrapper.getMethod("fromStack", HolderLookup.Provider.class, ItemStack.class);
            Object storage = fromStack.invoke(null, provider, stack);
            Object h = storage.getClass().getMethod("getInventoryHandler").invoke(storage);
            if (!(h instanceof IItemHandler handler)) return out;
            for (int i = 0; i < handler.getSlots(); i++) {
                // Bound the drain rather than hang on a slot that never empties.
                for (int guard = 0; guard < 1000; guard++) {
                    ItemStack in = handler.getStackInSlot(i);
                    if (in.isEmpty()) break;
                    // If the handler hands back less than asked, the inner loop repeats, so one
                    // slot can add several stacks to the list.
                    ItemStack taken = handler.extractItem(i, in.getCount(), false);
                    // An empty extraction means the slot won't give items up, so stop rather than
                    // spin.
                    if (taken.isEmpty()) break;
                    out.add(taken);
                }
            }
        } catch (Throwable t) {
            FenvoLin.LOGGER.warn("Could not empty Sophisticated Storage item", t);
        }
        return out;
    }

    /**
     * Adapts an item-handler to a Container for the fallback screen, paging a
     * large inventory 45 slots at a time with prev/next buttons in the final
     * grid's bottom row.
     */
    private static final class HandlerContainer extends SimpleContainer {
        /**
         * A page is five rows of nine; the sixth row, 45 to 53, holds the controls.
         */
        static final int PAGE_SLOTS = 45;
        /**
         * Previous sits at the left end of the bottom row, info in the middle, and next at the
         * right end.
         */
        static final int PREV_SLOT = 45;
        static final int INFO_SLOT = 49;
        static final int NEXT_SLOT = 53;

        private final IItemHandler handler;
        private final int size;
        private final ChainConveyorBlockEntity be;
        final boolean paged;
        /**
         * Zero-based current page, kept within 0 to pages() - 1 by turnPage.
         */
        private int page;

        HandlerContainer(IItemHandler handler, int size, ChainConveyorBlockEntity be, boolean paged) {
            // The superclass list is sized to match the grid, but every read and write below is
            // redirected to the handler.
            super(size);
            this.handler = handler;
            this.size = size;
            this.be = be;
            this.paged = paged;
        }

        /**
         * Ceiling division, never below 1. For example, 100 slots gives (100 + 44) / 45 = 3 pages.
         */
        private int pages() { return Math.max(1, (handler.getSlots() + PAGE_SLOTS - 1) / PAGE_SLOTS); }

        /**
         * Clamps instead of wrapping, so previous on page 0 stays at 0.
         */
        void turnPage(int delta) { page = Math.max(0, Math.min(pages() - 1, page + delta)); }

        /**
         * Maps a grid index to a handler slot, or -1. On page 2 of a 100-slot handler, grid slot
         * 10 maps to 2 * 45 + 10 = 100, which is past the end, so it gives -1.
         */
        private int real(int i) {
            if (i < 0 || i >= size) return -1;
            int r;
            if (paged) {
                if (i >= PAGE_SLOTS) return -1;
                r = page * PAGE_SLOTS + i;
            } else {
                r = i;
            }
            return r < handler.getSlots() ? r : -1;
        }

        /**
         * Builds a fresh display stack on each call, so the info label always shows the current
         * page.
         */
        private ItemStack control(int i) {
            ItemStack s;
            if (i == PREV_SLOT) s = new ItemStack(Items.ARROW);
            else if (i == NEXT_SLOT) s = new ItemStack(Items.ARROW);
            else if (i == INFO_SLOT) s = new ItemStack(Items.PAPER);
            else s = new ItemStack(Items.GRAY_STAINED_GLASS_PANE);
            // Filler panes get a single-space name.
            s.set(DataComponents.CUSTOM_NAME,
                i == PREV_SLOT ? Component.literal("Previous page")
                    : i == NEXT_SLOT ? Component.literal("Next page")
                        : i == INFO_SLOT ? Component.literal("Page " + (page + 1) + " / " + pages())
                            : Component.literal(" "));
            return s;
        }

        @Override
        public ItemStack getItem(int i) {
            // Control slots appear only when paged; otherwise out-of-range slots fall through to
            // real() and read empty.
            if (paged && i >= PAGE_SLOTS && i < size) return control(i);
            int r = real(i);
            return r < 0 ? ItemStack.EMPTY : handler.getStackInSlot(r);
        }

        @Override
        public void setItem(int i, ItemStack stack) {
            // Writes to unmapped slots are dropped. A handler that isn't modifiable ignores the
            // write but is still marked changed.
            int r = real(i);
            if (r < 0) return;
            if (handler instanceof IItemHandlerModifiable mod) mod.setStackInSlot(r, stack);
            setChanged();
        }

        @Override
        public ItemStack removeItem(int i, int count) {
            int r = real(i);
            if (r < 0 || count <= 0) return ItemStack.EMPTY;
            // The extraction is real, not simulated, and the handler may return fewer items than
            // count.
            ItemStack out = handler.extractItem(r, count, false);
            setChanged();
            return out;
        }

        @Override
        public ItemStack removeItemNoUpdate(int i) {
            int r = real(i);
            if (r < 0) return ItemStack.EMPTY;
            ItemStack cur = handler.getStackInSlot(r);
            // Takes the whole stack without calling setChanged.
            return handler.extractItem(r, cur.getCount(), false);
        }

        @Override public boolean canPlaceItem(int i, ItemStack stack) {
            int r = real(i);
            return r >= 0 && handler.isItemValid(r, stack);
        }
        @Override public boolean isEmpty() {
            // Checks the whole handler, not just the visible page.
            for (int i = 0; i < handler.getSlots(); i++) if (!handler.getStackInSlot(i).isEmpty()) return false;
            return true;
        }
        @Override public void clearContent() {}
        /**
         * Every change marks the conveyor block entity dirty, since the item travels in its
         * package.
         */
        @Override public void setChanged() { be.setChanged(); }
    }
}
