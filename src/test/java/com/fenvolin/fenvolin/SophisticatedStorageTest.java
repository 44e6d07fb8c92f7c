/*
 * Checks Sophisticated Storage items on a chain conveyor. The use key opens a hung storage menu
 * over the item's own inventory, with a separate client copy read from bytes. When the hung
 * storage menu type is absent, a generic chest grid is used, paging above 54 slots. Picking up or
 * breaking the conveyor drops a chest's or barrel's contents loose and keeps a shulker box whole.
 * Contents are read and written through inv, which wraps the stack's storage.
 */
package com.fenvolin.fenvolin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fenvolin.fenvolin.gui.GuiMenus;
import com.fenvolin.fenvolin.gui.HungStorageMenu;
import com.fenvolin.fenvolin.gui.HungStorageScreen;
import com.simibubi.create.content.kinetics.chainConveyor.ChainConveyorBlockEntity;
import com.simibubi.create.content.kinetics.chainConveyor.ChainConveyorPackage;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.items.IItemHandlerModifiable;
import net.p3pp3rf1y.sophisticatedcore.common.gui.StorageContainerMenuBase;
import net.p3pp3rf1y.sophisticatedstorage.item.StackStorageWrapper;

import org.junit.jupiter.api.Test;

/** J11, and J6 / J7 for Sophisticated Storage items: opening a hung one, picking it up, dropping it. */
class SophisticatedStorageTest {
    private static final Vec3 AT = new Vec3(0.5, 0.5, 0.5);
    private final TestWorld w = new TestWorld();

    @Test
    void useKeyOpensHungStorageMenuOverTheItemsInventory() {
        // Counts setChanged calls through an anonymous subclass, which replaces the conveyor at
        // the origin so that hang uses it.
        int[] changed = {0};
        ChainConveyorBlockEntity be = w.conveyor(BlockPos.ZERO);
        be = new ChainConveyorBlockEntity(BlockPos.ZERO, be.getBlockState()) {
            @Override public void setChanged() { changed[0]++; }
        };
        w.level.setBlockEntity(be);
        ItemStack item = new ItemStack(ss("iron_chest"));
        inv(item).setStackInSlot(0, new ItemStack(Items.DIAMOND, 5));
        ChainConveyorPackage box = hangAndLook(be, item);

        assertTrue(w.press(false));
        HungStorageMenu server = assertInstanceOf(HungStorageMenu.class, w.player.containerMenu);
        // The client menu is a separate object held by both the screen and the client player.
        HungStorageMenu client = assertInstanceOf(HungStorageScreen.class, w.mc.screen).getMenu();
        assertNotSame(server, client);
        assertSame(client, w.clientPlayer.containerMenu);
        // The client copy, read from the bytes: the iron chest's 54 slots, its 3 upgrade slots, the player's 36.
        assertEquals(54 + 3 + 36, client.slots.size());
        assertEquals("5 minecraft:diamond", client.slots.get(0).getItem().toString());
        // Menu slot 54 is the first slot after the 54 storage slots, which is the first upgrade
        // slot.
        assertInstanceOf(StorageContainerMenuBase.StorageUpgradeSlot.class, client.slots.get(54));
        assertEquals(List.of(SoundEvents.CHEST_OPEN), w.level.sounds());

        // Ten arrows from the first hotbar slot into storage slot 1, then close.
        w.player.getInventory().setItem(0, new ItemStack(Items.ARROW, 10));
        // The last 9 menu slots are the hotbar, so size minus 9, here 84, is hotbar slot 0.
        server.clicked(server.slots.size() - 9, 0, ClickType.PICKUP, w.player);
        server.clicked(1, 0, ClickType.PICKUP, w.player);
        w.player.closeContainer();
        assertEquals("10 minecraft:arrow", inv(box.item).getStackInSlot(1).toString());
        assertEquals("5 minecraft:diamond", inv(box.item).getStackInSlot(0).toString());
        // Changing the item's storage marked the conveyor as changed at least once.
        assertTrue(changed[0] > 0);
        assertEquals(List.of(SoundEvents.CHEST_OPEN, SoundEvents.CHEST_CLOSE), w.level.sounds());
    }

    @Test
    void fallbackGridHasRowsBySizeAndPagesAboveFiftyFourSlots() {
        // GuiMenus.SOPHISTICATED is static, so clearing it forces the fallback grid, and the
        // finally block restores it for other tests.
        var sophisticated = GuiMenus.SOPHISTICATED;
        GuiMenus.SOPHISTICATED = null;
        try {
            ItemStack item = new ItemStack(ss("gold_chest"));
            inv(item).setStackInSlot(46, new ItemStack(Items.DIAMOND, 3));
            ChainConveyorPackage box = hangAndLook(w.conveyor(BlockPos.ZERO), item);
            assertTrue(w.press(false));
            AbstractContainerMenu menu = w.player.containerMenu;
            // The gold chest has more than 54 slots, so it gets six rows: five rows of its slots
            // plus a bottom row of controls, with 36 player slots after them.
            assertSame(MenuType.GENERIC_9x6, menu.getType());
            assertEquals(54 + 36, menu.slots.size());
            assertEquals("Page 1 / 2", name(menu, 49));

            // Two clicks on the next-page control still end on page 2 of 2, so paging stops at the
            // last page.
            click(menu, 53);
            click(menu, 53);
            assertEquals("Page 2 / 2", name(menu, 49));
            // A page holds 45 item slots, so on page 2 menu slot n shows item slot 45 + n. Slot 1
            // is item slot 46, and slot 36 would be item slot 81.
            assertEquals("3 minecraft:diamond", menu.slots.get(1).getItem().toString());
            assertTrue(menu.slots.get(36).getItem().isEmpty(), "slot 81 lies past the gold chest's 81 slots");
            // Controls and fillers cannot be taken.
            for (int slot : new int[] {45, 49, 50, 53}) click(menu, slot);
            assertTrue(menu.getCarried().isEmpty());
            assertEquals("Previous page", name(menu, 45));

            // The diamonds picked up on page 2 stay carried across the page change and are put
            // down in item slot 44 on page 1.
            click(menu, 1);
            click(menu, 45);
            assertEquals("Page 1 / 2", name(menu, 49));
            click(menu, 44);
            assertTrue(inv(box.item).getStackInSlot(46).isEmpty());
            assertEquals("3 minecraft:diamond", inv(box.item).getStackInSlot(44).toString());

            // Up to 54 slots: rows by slot count, every slot the item's own.
            box.item = new ItemStack(ss("iron_chest"));
            inv(box.item).setStackInSlot(53, new ItemStack(Items.ARROW, 2));
            w.press(false);
            assertSame(MenuType.GENERIC_9x6, w.player.containerMenu.getType());
            // With exactly 54 slots there are no controls, so menu slot 53 is item slot 53.
            assertEquals("2 minecraft:arrow", w.player.containerMenu.slots.get(53).getItem().toString());
            box.item = new ItemStack(ss("barrel"));
            w.press(false);
            // A barrel's 27 slots give three rows plus the 36 player slots.
            assertEquals(27 + 36, w.player.containerMenu.slots.size());
        } finally {
            GuiMenus.SOPHISTICATED = sophisticated;
        }
    }

    @Test
    void pickUpDropsChestContentsLooseAndShulkerBoxKeepsThem() {
        ChainConveyorBlockEntity be = w.conveyor(BlockPos.ZERO);
        ItemStack chest = new ItemStack(ss("chest"));
        // More pearls than one stack holds, as a stack upgrade allows.
        inv(chest).setStackInSlot(0, new ItemStack(Items.ENDER_PEARL, 20));
        inv(chest).setStackInSlot(9, new ItemStack(Items.DIAMOND, 3));
        hangAndLook(be, chest);
        assertTrue(w.press(true));
        assertEquals(List.of("16 minecraft:ender_pearl", "4 minecraft:ender_pearl", "3 minecraft:diamond"), dropped());
        ItemStack held = w.player.getMainHandItem();
        assertSame(ss("chest"), held.getItem());
        assertTrue(inv(held).getStackInSlot(0).isEmpty() && inv(held).getStackInSlot(9).isEmpty());

        // The client still shows the picked-up chest, so its copies are cleared before the next
        // box is hung and aimed at.
        w.clientConveyor(BlockPos.ZERO).getLoopingPackages().clear();
        ItemStack shulker = new ItemStack(ss("shulker_box"));
        inv(shulker).setStackInSlot(0, new ItemStack(Items.DIAMOND, 7));
        hangAndLook(be, shulker);
        assertTrue(w.press(true));
        // Still the three drops from the chest: the shulker box dropped nothing.
        assertEquals(3, w.level.entities().size());
        // The hand holds the chest, so the shulker box lands in slot 1.
        ItemStack kept = w.player.getInventory().getItem(1);
        assertSame(ss("shulker_box"), kept.getItem());
        assertEquals("7 minecraft:diamond", inv(kept).getStackInSlot(0).toString());
        assertTrue(be.getLoopingPackages().isEmpty());
    }

    @Test
    void brokenConveyorDropsBarrelContentsLooseAndShulkerBoxWhole() {
        ChainConveyorBlockEntity be = w.conveyor(BlockPos.ZERO);
        ItemStack barrel = new ItemStack(ss("barrel"));
        // 70 cobblestone in one slot drop as stacks of 64 and 6 when the conveyor breaks.
        inv(barrel).setStackInSlot(2, new ItemStack(Items.COBBLESTONE, 70));
        ItemStack shulker = new ItemStack(ss("iron_shulker_box"));
        inv(shulker).setStackInSlot(0, new ItemStack(Items.DIAMOND, 2));
        w.hang(be, barrel, AT);
        w.hang(be, shulker, AT.add(1, 0, 0));
        be.destroy();
        assertEquals(List.of("64 minecraft:cobblestone", "6 minecraft:cobblestone", "1 sophisticatedstorage:barrel",
            "1 sophisticatedstorage:iron_shulker_box"), dropped());
        // Drop 2 is the barrel, now empty, and drop 3 is the shulker box, which keeps its
        // diamonds.
        assertTrue(inv(item(2)).getStackInSlot(2).isEmpty());
        assertEquals("2 minecraft:diamond", inv(item(3)).getStackInSlot(0).toString());
    }

    private ChainConveyorPackage hangAndLook(ChainConveyorBlockEntity be, ItemStack item) {
        ChainConveyorPackage box = w.hang(be, item, AT);
        // Looks from above and in front toward a point just below AT, so the hung box is the
        // target.
        w.look(new Vec3(0.5, 1.2, 3), AT.add(0, -0.2, 0));
        return box;
    }

    private void click(AbstractContainerMenu menu, int slot) {
        menu.clicked(slot, 0, ClickType.PICKUP, w.player);
    }

    private static String name(AbstractContainerMenu menu, int slot) {
        return menu.slots.get(slot).getItem().getHoverName().getString();
    }

    private List<String> dropped() {
        return w.dropped().stream().map(s -> s.getCount() + " " + s.getItem()).toList();
    }

    private ItemStack item(int entity) {
        return w.dropped().get(entity);
    }

    /**
     * Each call wraps the stack afresh. ensureContentsUuid gives the stack a contents uuid before
     * the handler is taken, so repeated calls on the same stack reach the same contents that a
     * menu wrote.
     */
    private IItemHandlerModifiable inv(ItemStack stack) {
        StackStorageWrapper storage = StackStorageWrapper.fromStack(w.level.registryAccess(), stack);
        storage.ensureContentsUuid();
        return storage.getInventoryHandler();
    }

    private static Item ss(String path) {
        return BuiltInRegistries.ITEM.get(ResourceLocation.fromNamespaceAndPath("sophisticatedstorage", path));
    }
}
