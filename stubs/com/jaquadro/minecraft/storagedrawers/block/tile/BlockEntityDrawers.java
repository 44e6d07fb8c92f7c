// Stand-in for Storage Drawers' BlockEntityDrawers (not the real code): the drawers, their attributes and upgrades, saved to a tag.
package com.jaquadro.minecraft.storagedrawers.block.tile;

import com.jaquadro.minecraft.storagedrawers.api.storage.IDrawer;
import com.jaquadro.minecraft.storagedrawers.api.storage.IDrawerGroup;
import com.jaquadro.minecraft.storagedrawers.block.BlockDrawers;
import com.jaquadro.minecraft.storagedrawers.block.tile.tiledata.UpgradeData;
import com.jaquadro.minecraft.storagedrawers.core.ModBlocks;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/**
 * In this stub each block entity holds one inner drawer per drawer of its BlockDrawers block, plus
 * attributes and five upgrade slots, and the group view hands those drawers out by index. Capacity
 * is the block's stack share times the item's stack size (64 when empty) times the upgrade
 * multiplier. With a void upgrade, insert returns empty even when nothing fit. With unlimited
 * vending, the count reads as Integer.MAX_VALUE and extraction leaves the store unchanged. Drawers
 * and upgrades are saved only as item ids and counts, so components on stored items do not survive
 * readPortable.
 */
public class BlockEntityDrawers extends BlockEntity {
    private final Drawer[] drawers;
    private final DrawerAttributes attributes = new DrawerAttributes();
    private final UpgradeData upgrades = new UpgradeData();
    private final IDrawerGroup group = new IDrawerGroup() {
        public int getDrawerCount() { return drawers.length; }
        public IDrawer getDrawer(int slot) { return drawers[slot]; }
    };

    public BlockEntityDrawers(BlockPos pos, BlockState state) {
        super(pos, state);
        drawers = new Drawer[((BlockDrawers) state.getBlock()).getDrawerCount()];
        for (int i = 0; i < drawers.length; i++) drawers[i] = new Drawer();
    }

    public IDrawerGroup getGroup() { return group; }
    public DrawerAttributes getDrawerAttributes() { return attributes; }
    public UpgradeData upgrades() { return upgrades; }

    /** Takes up to {@code count} items, at most a stack, out of one drawer. */
    public ItemStack takeItemsFromSlot(int slot, int count, Player player) {
        return drawers[slot].extract(Math.min(count, drawers[slot].getStoredItemStackSize()), false);
    }

    /** Puts the held stack into one drawer; returns how many went in. */
    public int interactPutCurrentItemIntoSlot(int slot, Player player) {
        ItemStack held = player.getMainHandItem();
        int before = held.getCount();
        held.setCount(drawers[slot].insert(held, false).getCount());
        return before - held.getCount();
    }

    /** Puts every stack in the player's inventory that the drawer takes into it; returns how many went in. */
    public int interactPutCurrentInventoryIntoSlot(int slot, Player player) {
        int moved = 0;
        if (drawers[slot].isEmpty()) return 0;
        for (int i = 0; i < player.getInventory().getContainerSize(); i++) {
            ItemStack s = player.getInventory().getItem(i);
            if (s.isEmpty() || !drawers[slot].canItemBeStored(s)) continue;
            int before = s.getCount();
            s.setCount(drawers[slot].insert(s, false).getCount());
            moved += before - s.getCount();
        }
        return moved;
    }

    public void readPortable(HolderLookup.Provider registries, CompoundTag tag) {
        CompoundTag d = tag.getCompound("Drawers"), u = tag.getCompound("Upgrades");
        for (int i = 0; i < drawers.length; i++) {
            CompoundTag one = d.getCompound(String.valueOf(i));
            drawers[i].item = one.contains("Item") ? new ItemStack(BuiltInRegistries.ITEM.get(ResourceLocation.parse(one.getString("Item")))) : ItemStack.EMPTY;
            drawers[i].count = one.getInt("Count");
        }
        for (int i = 0; i < UpgradeData.SLOTS; i++)
            upgrades.setUpgrade(i, u.contains(String.valueOf(i)) ? new ItemStack(BuiltInRegistries.ITEM.get(ResourceLocation.parse(u.getString(String.valueOf(i))))) : ItemStack.EMPTY);
        attributes.concealed = tag.getBoolean("Concealed");
        attributes.showingQuantity = tag.getBoolean("ShowQuantity");
        attributes.unlimitedVending = tag.getBoolean("UnlimitedVending");
    }

    @Override protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        CompoundTag d = new CompoundTag(), u = new CompoundTag();
        for (int i = 0; i < drawers.length; i++) {
            CompoundTag one = new CompoundTag();
            if (!drawers[i].isEmpty()) { one.putString("Item", BuiltInRegistries.ITEM.getKey(drawers[i].item.getItem()).toString()); one.putInt("Count", drawers[i].count); }
            d.put(String.valueOf(i), one);
        }
        for (int i = 0; i < UpgradeData.SLOTS; i++)
            if (!upgrades.getUpgrade(i).isEmpty()) u.putString(String.valueOf(i), BuiltInRegistries.ITEM.getKey(upgrades.getUpgrade(i).getItem()).toString());
        tag.put("Drawers", d);
        tag.put("Upgrades", u);
        tag.putBoolean("Concealed", attributes.concealed);
        tag.putBoolean("ShowQuantity", attributes.showingQuantity);
        tag.putBoolean("UnlimitedVending", attributes.unlimitedVending);
    }

    /** One drawer: its capacity grows with storage upgrades; a void upgrade destroys what does not fit; vending never runs out. */
    private final class Drawer implements IDrawer {
        ItemStack item = ItemStack.EMPTY;
        int count;

        @Override public ItemStack getStoredItemPrototype() { return item; }
        @Override public int getStoredItemCount() { return attributes.unlimitedVending && count > 0 ? Integer.MAX_VALUE : count; }
        @Override public int getMaxCapacity() { return ((BlockDrawers) getBlockState().getBlock()).getStorageStacks() * (isEmpty() ? 64 : getStoredItemStackSize()) * upgrades.capacityMultiplier(); }
        void setStoredItem(ItemStack stack, int n) { item = n <= 0 ? ItemStack.EMPTY : stack.copyWithCount(1); count = Math.max(0, n); }

        @Override public ItemStack insert(ItemStack stack, boolean simulate) {
            if (stack.isEmpty() || !canItemBeStored(stack)) return stack;
            int n = Math.min(stack.getCount(), getMaxCapacity() - count);
            if (!simulate && n > 0) setStoredItem(stack, count + n);
            return upgrades.has(ModBlocks.VOID_UPGRADE) ? ItemStack.EMPTY : stack.copyWithCount(stack.getCount() - n);
        }

        @Override public ItemStack extract(int amount, boolean simulate) {
            int n = Math.min(amount, count);
            if (n <= 0) return ItemStack.EMPTY;
            ItemStack out = item.copyWithCount(n);
            if (!simulate && !attributes.unlimitedVending) setStoredItem(item, count - n);
            return out;
        }
    }

    public static final class DrawerAttributes {
        public boolean concealed, showingQuantity, unlimitedVending;

        public boolean isConcealed() { return concealed; }
        public boolean isShowingQuantity() { return showingQuantity; }
        public boolean isUnlimitedVending() { return unlimitedVending; }
    }
}
