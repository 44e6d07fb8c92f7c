/*
 * Tests Storage Drawers drawers hung on a Create chain conveyor in a TestWorld: a sneak-use with
 * an empty hand opens a drawer menu or, when that menu type is missing or unusable, a hopper menu;
 * clicks on the drawer front put in and take out; upgrade items are added or refused; labels are
 * rendered after entities; and a destroyed conveyor drops its drawers. Each drawer item is built
 * by filling a real drawer block entity and saving it into the item's block-entity data. Counts
 * are read back from the hung box's item through the same loader the menu uses, so every assertion
 * checks what the hung item now carries. Tests that swap GuiMenus.DRAWERS or the drop-mode config
 * put the old value back in a finally block, since both are static and outlive the test.
 */
package com.fenvolin.fenvolin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fenvolin.fenvolin.gui.DrawerGui;
import com.fenvolin.fenvolin.gui.GuiMenus;
import com.fenvolin.fenvolin.gui.HungDrawerMenu;
import com.fenvolin.fenvolin.net.DrawerClickPayload;
import com.jaquadro.minecraft.storagedrawers.block.tile.BlockEntityDrawers;
import com.jaquadro.minecraft.storagedrawers.config.ModCommonConfig;
import com.jaquadro.minecraft.storagedrawers.core.ModBlocks;
import com.jaquadro.minecraft.storagedrawers.inventory.DrawerScreen;
import com.mojang.blaze3d.vertex.PoseStack;
import com.simibubi.create.content.kinetics.chainConveyor.ChainConveyorBlockEntity;
import com.simibubi.create.content.kinetics.chainConveyor.ChainConveyorPackage;

import java.util.List;

import net.minecraft.client.Camera;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.gui.Font;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.HopperMenu;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.registries.DeferredRegister;

import org.joml.Vector3f;
import org.junit.jupiter.api.Test;

/** J8, J9, J10 and J7 for Storage Drawers drawers hung on a chain conveyor. */
class DrawerTest {
    /**
     * Where each drawer hangs, below the lift at (0, 64, 0); the look and camera points in the
     * tests aim at about this spot.
     */
    private static final Vec3 AT = new Vec3(0.5, 62, 0.5);
    private final TestWorld w = new TestWorld();
    private final ChainConveyorBlockEntity be = w.conveyor(new BlockPos(0, 64, 0));

    /** A drawer item whose drawers hold {@code fill[i]}; the tile is set up by {@code setup} first. */
    private ItemStack drawer(Item kind, java.util.function.Consumer<BlockEntityDrawers> setup, ItemStack... fill) {
        ItemStack item = new ItemStack(kind);
        // The tile exists only to build the item's data; nothing keeps it after the save below.
        BlockEntityDrawers t = tile(item);
        // Setup runs before filling, so attributes or upgrades set here are already in place when
        // the items go in.
        setup.accept(t);
        // Stack i goes into drawer i, so an ItemStack.EMPTY argument leaves that drawer empty
        // while the later ones are still filled.
        for (int i = 0; i < fill.length; i++) t.getGroup().getDrawer(i).insert(fill[i], false);
        // Saving with the id lets tileFromStack rebuild the right block entity type from the item
        // alone.
        item.set(DataComponents.BLOCK_ENTITY_DATA, CustomData.of(t.saveWithId(w.level.registryAccess())));
        return item;
    }

    /** The drawer stored in an item, as its block entity reads it back. */
    private BlockEntityDrawers tile(ItemStack item) {
        return HungDrawerMenu.tileFromStack(w.level.registryAccess(), item);
    }

    /**
     * Reloads the box's item on every call, so it sees what a closed menu or a face click wrote
     * back.
     */
    private int count(ChainConveyorPackage box, int slot) { return tile(box.item).getGroup().getDrawer(slot).getStoredItemCount(); }

    private static ItemStack stack(Item item, int n) { return new ItemStack(item, n); }

    @Test
    void sneakUseWithEmptyHandOpensTheDrawerMenu() {
        // Drawer 0 is left empty and drawer 1 holds 100 cobblestone.
        ChainConveyorPackage box = w.hang(be, drawer(ModBlocks.OAK_FULL_DRAWERS_4, t -> {}, ItemStack.EMPTY, stack(Items.COBBLESTONE, 100)), AT);
        w.look(new Vec3(0.5, 61.8, 3), new Vec3(0.5, 61.8, 0.5));
        w.sneak(true);
        // press(false) is the use key here, press(true) the attack key; true means the press was
        // handled.
        assertTrue(w.press(false));

        HungDrawerMenu menu = assertInstanceOf(HungDrawerMenu.class, w.player.containerMenu);
        assertEquals("storagedrawers:textures/gui/drawers_4.png", menu.texture().toString());
        // The storage slots' x and y as pairs: a two by two grid at x 67 and 93, y 23 and 49.
        assertEquals(List.of(67, 23, 93, 23, 67, 49, 93, 49), menu.getStorageSlots().stream().flatMap(s -> java.util.stream.Stream.of(s.x, s.y)).toList());
        // The client's copy, read from the bytes sent, in the screen bound to the menu type.
        DrawerScreen screen = assertInstanceOf(DrawerScreen.class, w.mc.screen);
        assertEquals(menu.texture(), screen.background());
        // The slot shows one stack of 64, not the drawer's full 100.
        assertEquals("64 minecraft:cobblestone", screen.getMenu().slots.get(1).getItem().toString());

        // Taking from drawer 1 carries 64 and leaves 36 in it.
        menu.clicked(1, 0, ClickType.PICKUP, w.player);
        assertEquals(64, menu.getCarried().getCount());
        // The carried 64 go into the empty drawer 2, which the final count of 64 confirms.
        menu.clicked(2, 0, ClickType.PICKUP, w.player);
        // A shift-click from the inventory (its slot 9, after 4 drawer and 5 upgrade slots) fills a drawer holding the item.
        w.player.getInventory().setItem(9, stack(Items.COBBLESTONE, 10));
        // The 10 cobblestone join drawer 1's 36, which gives the 46 asserted below.
        menu.clicked(9, 0, ClickType.QUICK_MOVE, w.player);
        // Closing the menu is what writes the counts back into the hung item.
        w.player.closeContainer();
        assertEquals(List.of(0, 46, 64, 0), List.of(count(box, 0), count(box, 1), count(box, 2), count(box, 3)));
        assertTrue(w.level.sounds().toString().contains("wooden_door.close"));
    }

    @Test
    void withoutTheDrawerMenuAHopperMenuShowsTheDrawers() {
        var type = GuiMenus.DRAWERS;
        // With the menu type unset, the sneak-use has to fall back to the hopper menu.
        GuiMenus.DRAWERS = null;
        try {
            // A three-drawer compacting drawer, with the 100 cobblestone only in drawer 2.
            ChainConveyorPackage box = w.hang(be, drawer(ModBlocks.COMPACTING_DRAWERS_3, t -> {}, ItemStack.EMPTY, ItemStack.EMPTY, stack(Items.COBBLESTONE, 100)), AT);
            w.look(new Vec3(0.5, 61.8, 3), new Vec3(0.5, 61.8, 0.5));
            w.sneak(true);
            w.press(false);
            HopperMenu menu = assertInstanceOf(HopperMenu.class, w.player.containerMenu);
            // Unlike the drawer screen's slot, the hopper slot reports the full 100.
            assertEquals(100, menu.slots.get(2).getItem().getCount());
            menu.clicked(2, 0, ClickType.PICKUP, w.player);
            // The pickup took 64 of the 100, leaving 36; this right click on slot 0 sets down one,
            // so 63 are still carried.
            menu.clicked(0, 1, ClickType.PICKUP, w.player);
            // Hopper slots past the three drawers take nothing.
            menu.clicked(4, 0, ClickType.PICKUP, w.player);
            assertEquals(63, menu.getCarried().getCount());
            w.player.closeContainer();
            // 1 + 0 + 36 matches the trace above; the 63 still carried end up in inventory slot 0
            // when the menu closes.
            assertEquals(List.of(1, 0, 36), List.of(count(box, 0), count(box, 1), count(box, 2)));
            assertEquals(63, w.player.getInventory().getItem(0).getCount());
        } finally {
            GuiMenus.DRAWERS = type;
        }
    }

    @Test
    void aFaceClickWhileTheFallbackMenuIsOpenIsKept() {
        var type = GuiMenus.DRAWERS;
        // Registered under its name but never filled, so the drawer menu cannot open.
        GuiMenus.DRAWERS = DeferredRegister.create(Registries.MENU, "fenvolin").register("hung_drawers", DrawerGui::createType);
        try {
            ChainConveyorPackage box = w.hang(be, drawer(ModBlocks.OAK_FULL_DRAWERS_4, t -> {}, stack(Items.COBBLESTONE, 50), stack(Items.DIAMOND, 5)), AT);
            w.look(new Vec3(0.5, 61.8, 3), new Vec3(0.5, 61.8, 0.5));
            w.sneak(true);
            w.press(false);
            HopperMenu menu = assertInstanceOf(HopperMenu.class, w.player.containerMenu);
            ServerPlayer other = new ServerPlayer(w.level);
            other.setPos(0.5, 61, 2);
            other.getInventory().setItem(0, stack(Items.COBBLESTONE, 10));
            // Another player's face click at (0.75, 0.75) puts 10 cobblestone into drawer 0 while
            // the hopper menu is still open, taking it from 50 to 60.
            OpenChestTest.send(w, other, new DrawerClickPayload(be.getBlockPos(), box.netId, false, 0.75, 0.75));
            assertEquals(60, count(box, 0));
            // Taking drawer 1's five diamonds through the menu must not write back the 50 the menu
            // read when it opened: drawer 0 stays at 60.
            menu.clicked(1, 0, ClickType.PICKUP, w.player);
            assertEquals(List.of(60, 0), List.of(count(box, 0), count(box, 1)));
        } finally {
            GuiMenus.DRAWERS = type;
        }
    }

    @Test
    void clicksOnTheFrontPutInAndTakeOut() {
        ChainConveyorPackage box = w.hang(be, drawer(ModBlocks.OAK_FULL_DRAWERS_4, t -> {}), AT);
        var inv = w.player.getInventory();
        inv.setItem(0, stack(Items.COBBLESTONE, 64));
        inv.setItem(5, stack(Items.COBBLESTONE, 64));
        inv.setItem(6, stack(Items.DIAMOND, 9));
        // The upper left drawer, seen from the front.
        w.look(new Vec3(0.5, 61.8, 3), new Vec3(0.3, 62, 0.5));
        // The held 64 cobblestone all go into drawer 0.
        assertTrue(w.press(false));
        assertEquals(64, count(box, 0));
        // A second click within 10 ticks puts in the inventory's matching items.
        w.server.tickServer();
        w.press(false);
        // The second click puts in inventory slot 5's 64 cobblestone, making 128, and leaves the
        // nine diamonds alone.
        assertEquals(128, count(box, 0));
        assertEquals(9, inv.getItem(6).getCount());
        assertTrue(w.press(true));
        w.sneak(true);
        w.press(true);
        // The two attacks, the second while sneaking, take 65 between them: 128 down to 63, and
        // the 65 land in inventory slots 0 and 1.
        assertEquals(63, count(box, 0));
        assertEquals(65, inv.getItem(0).getCount() + inv.getItem(1).getCount());
        // The upper right drawer, clicked from well off to the front's side.
        w.sneak(false);
        // Ten ticks end the double-click window, so the next use counts only as a single click.
        for (int i = 0; i < 10; i++) w.server.tickServer();
        inv.setItem(0, stack(Items.DIAMOND, 3));
        // The hit point is off to the side of the front at x 0.7, which must still land on drawer
        // 1.
        w.look(new Vec3(-1.3, 61.8, 2.5), new Vec3(0.7, 62, 1));
        w.press(false);
        assertEquals(3, count(box, 1));
    }

    @Test
    void upgradesAreAddedOrRefusedAndMissesDoNothing() {
        ChainConveyorPackage box = w.hang(be, drawer(ModBlocks.OAK_FULL_DRAWERS_2, t -> {}), AT);
        var inv = w.player.getInventory();
        w.look(new Vec3(0.5, 61.8, 3), new Vec3(0.5, 62, 0.5));
        inv.setItem(0, stack(ModBlocks.VOID_UPGRADE, 2));
        // The first void upgrade is added; the second is refused with cannot_add_upgrade and that
        // is the first message.
        w.press(false);
        w.press(false);
        inv.setItem(0, stack(ModBlocks.STORAGE_UPGRADE, 5));
        // Four storage upgrades go in and the fifth press is refused with max_upgrades, so one is
        // left in hand and exactly two messages exist.
        for (int i = 0; i < 5; i++) w.press(false);
        assertEquals(List.of(Component.translatable("message.storagedrawers.cannot_add_upgrade"), Component.translatable("message.storagedrawers.max_upgrades")), w.player.messages);
        assertEquals(1, inv.getItem(0).getCount());
        assertTrue(tile(box.item).upgrades().has(ModBlocks.VOID_UPGRADE));
        // Drawer 0's capacity with the four storage upgrades fitted.
        assertEquals(16 * 64 * 16, tile(box.item).getGroup().getDrawer(0).getMaxCapacity());

        // The frame at the right edge is no drawer.
        inv.setItem(0, stack(Items.COBBLESTONE, 64));
        w.look(new Vec3(0.5, 61.8, 3), new Vec3(1.05, 62, 0.5));
        // The click still counts as handled, but the 64 stay in hand.
        assertTrue(w.press(false));
        assertEquals(64, inv.getItem(0).getCount());
        // Past 10 ticks a click with an empty hand is no second click.
        w.look(new Vec3(0.5, 61.8, 3), new Vec3(0.5, 62, 0.5));
        // This click puts the 64 into drawer 0 and empties the hand, which is why drawer 0 holds
        // 64 at the end.
        w.press(false);
        for (int i = 0; i < 10; i++) w.server.tickServer();
        inv.setItem(3, stack(Items.COBBLESTONE, 5));
        // The hand is now empty and more than 10 ticks have passed, so inventory slot 3's five are
        // not pulled in.
        w.press(false);
        assertEquals(5, inv.getItem(3).getCount());
        // An attack from behind is no take.
        w.look(new Vec3(0.5, 61.8, -2), new Vec3(0.5, 62, 0.5));
        // Seen from z -2 the click is handled but takes nothing, so drawer 0 keeps its 64.
        assertTrue(w.press(true));
        assertEquals(64, count(box, 0));
    }

    /**
     * Clears the recorded item draws and text first, so after the event the lists hold only this
     * frame's labels seen from camera.
     */
    private void render(Vec3 camera) {
        w.mc.getItemRenderer().rendered.clear();
        w.mc.font.drawn.clear();
        NeoForge.EVENT_BUS.post(new RenderLevelStageEvent(RenderLevelStageEvent.Stage.AFTER_ENTITIES, new PoseStack(), new Camera(camera), new DeltaTracker(0)));
    }

    @Test
    void labelsShowEachFilledDrawer() {
        // Drawers 0 and 3 are filled and 1 and 2 left empty, so exactly two labels are expected.
        w.hang(be, drawer(ModBlocks.OAK_FULL_DRAWERS_4, t -> t.getDrawerAttributes().showingQuantity = true,
            stack(Items.COBBLESTONE, 100), ItemStack.EMPTY, ItemStack.EMPTY, stack(Items.DIAMOND, 7)), AT);
        render(new Vec3(0.5, 62, 3));
        List<ItemRenderer.Rendered> items = w.mc.getItemRenderer().rendered;
        List<Font.Drawn> counts = w.mc.font.drawn;
        // Each icon is drawn as a single item, whatever the count.
        assertEquals(List.of("1 minecraft:cobblestone", "1 minecraft:diamond"), items.stream().map(r -> r.stack().toString()).toList());
        assertEquals(List.of("100", "7"), counts.stream().map(Font.Drawn::text).toList());
        // Seen from the front, the first drawer is upper left and the last lower right, each count below its icon.
        Vector3f first = items.get(0).pose().getTranslation(new Vector3f()), last = items.get(1).pose().getTranslation(new Vector3f());
        Vector3f firstCount = counts.get(0).pose().getTranslation(new Vector3f());
        // The label poses are compared in the camera's frame, where negative x is left and larger
        // y is up.
        assertTrue(first.x < 0 && last.x > 0 && first.y > last.y, first + " " + last);
        assertTrue(firstCount.y < first.y && Math.abs(firstCount.x - first.x) < 0.01, firstCount + " " + first);
        // At 2.5 blocks the count text is drawn fully opaque.
        assertEquals(0xff, counts.get(0).color() >>> 24);
    }

    @Test
    void labelsHideBehindFarAwayAndConcealed() {
        w.hang(be, drawer(ModBlocks.OAK_FULL_DRAWERS_1, t -> t.getDrawerAttributes().showingQuantity = true, stack(Items.DIAMOND, 7)), AT);
        // A second lift 40 blocks away carries a concealed drawer.
        w.hang(w.conveyor(new BlockPos(0, 64, 40)), drawer(ModBlocks.OAK_FULL_DRAWERS_1, t -> t.getDrawerAttributes().concealed = true, stack(Items.DIAMOND, 7)), AT.add(0, 0, 40));
        // From z -2 the drawer is seen from behind.
        render(new Vec3(0.5, 62, -2));
        assertTrue(w.mc.getItemRenderer().rendered.isEmpty());
        // The drawer is 17.1 blocks away, too far for any label.
        render(new Vec3(0.5, 62, 17.6));
        assertTrue(w.mc.getItemRenderer().rendered.isEmpty());
        // Past the count range the icon stays; nearer the counts fade.
        render(new Vec3(0.5, 62, 13.6));
        assertEquals(1, w.mc.getItemRenderer().rendered.size());
        assertTrue(w.mc.font.drawn.isEmpty());
        // At 9 blocks the count is drawn with an alpha below 0x40.
        render(new Vec3(0.5, 62, 9.5));
        assertEquals(1, w.mc.getItemRenderer().rendered.size());
        assertTrue((w.mc.font.drawn.get(0).color() >>> 24) < 0x40);
        // The concealed drawer 3 blocks away shows nothing.
        render(new Vec3(0.5, 62, 43.5));
        assertTrue(w.mc.getItemRenderer().rendered.isEmpty());
    }

    @Test
    void destroyedConveyorDropsDrawersByTheDropMode() {
        ItemStack kept = drawer(ModBlocks.OAK_FULL_DRAWERS_1, t -> {}, stack(Items.DIAMOND, 7));
        ChainConveyorBlockEntity other = w.conveyor(new BlockPos(9, 64, 0));
        w.hang(other, kept.copy(), AT.add(9, 0, 0));
        other.destroy();
        // In the default KEEP mode the drawer drops as its item, contents and all.
        assertEquals(List.of(kept.toString()), w.dropped().stream().map(ItemStack::toString).toList());

        // Clears the first drop so that dropped() lists only the second lift's items.
        w.level.entities().clear();
        // In DROP mode the drawers spill their upgrades and items before dropping themselves.
        ModCommonConfig.INSTANCE.DRAWERS.storage.dropMode.set(ModCommonConfig.DropMode.DROP);
        try {
            w.hang(be, drawer(ModBlocks.OAK_FULL_DRAWERS_2, t -> t.upgrades().addUpgrade(stack(ModBlocks.STORAGE_UPGRADE, 1)), stack(Items.COBBLESTONE, 100)), AT);
            // Unlimited vending spills its upgrades but not its items.
            w.hang(be, drawer(ModBlocks.OAK_FULL_DRAWERS_1, t -> { t.getDrawerAttributes().unlimitedVending = true; t.upgrades().addUpgrade(stack(ModBlocks.VOID_UPGRADE, 1)); }, stack(Items.DIAMOND, 7)), AT);
            be.destroy();
        } finally {
            ModCommonConfig.INSTANCE.DRAWERS.storage.dropMode.set(ModCommonConfig.DropMode.KEEP);
        }
        // Drops come per drawer in the order they were hung: upgrades first, then contents in
        // stacks of at most 64, then the drawer item.
        assertEquals(List.of("1 storagedrawers:iron_storage_upgrade", "64 minecraft:cobblestone", "36 minecraft:cobblestone", "1 storagedrawers:oak_full_drawers_2",
            "1 storagedrawers:void_upgrade", "1 storagedrawers:oak_full_drawers_1"), w.dropped().stream().map(ItemStack::toString).toList());
        // Every hung drawer is removed from the loop after the drop.
        assertTrue(be.getLoopingPackages().isEmpty());
    }
}
