/*
 * Checks that the use key on a hung storage box opens a container on the server. Chest-like items
 * keep their contents in the item's container component, while the ender chest opens the player's
 * own ender inventory. Viewers share one view, with an open sound for the first and a close sound
 * for the last. Menus stop being valid when the player moves away or the box leaves the conveyor,
 * and the server refuses payloads that fail its checks. Most cases hang a box at AT on the
 * conveyor at LIFT and look at it from EYE, and PickUpChestTest reuses these static helpers.
 */
package com.fenvolin.fenvolin;

import static net.minecraft.world.inventory.ClickType.PICKUP;
import static net.minecraft.world.inventory.ClickType.QUICK_MOVE;
import static org.junit.jupiter.api.Assertions.*;

import com.fenvolin.fenvolin.net.OpenChestPayload;
import com.fenvolin.fenvolin.net.PickUpChestPayload;
import com.simibubi.create.content.kinetics.chainConveyor.ChainConveyorBlockEntity;
import com.simibubi.create.content.kinetics.chainConveyor.ChainConveyorPackage;

import java.util.List;
import java.util.stream.IntStream;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.inventory.ShulkerBoxMenu;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.ItemContainerContents;
import net.minecraft.world.level.GameType;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.network.PacketDistributor;

import org.junit.jupiter.api.Test;

/** J4, J5: the use key on a hung box opens it on the server. */
class OpenChestTest {
    static final BlockPos LIFT = new BlockPos(10, 0, 10);
    /**
     * EYE is 3 blocks from AT along z and 0.2 lower, close enough to reach and aim at the box.
     */
    static final Vec3 AT = new Vec3(10.5, -1, 10.5), EYE = new Vec3(10.5, -1.2, 13.5);
    final TestWorld w = new TestWorld();
    final ChainConveyorBlockEntity be = w.conveyor(LIFT);

    /**
     * Fills slots from 0 in argument order. An ItemStack.EMPTY argument leaves a gap.
     */
    static ItemStack box(Item item, ItemStack... contents) {
        ItemStack s = new ItemStack(item);
        s.set(DataComponents.CONTAINER, ItemContainerContents.fromItems(List.of(contents)));
        return s;
    }

    /** The item's stored non-empty slots, as "slot:count item". */
    static String stored(ItemStack item) {
        // A stack prints as "count item", so a diamond stack in slot 13 gives "13:5
        // minecraft:diamond". An item with no component reads as "[]".
        List<ItemStack> all = item.getOrDefault(DataComponents.CONTAINER, ItemContainerContents.EMPTY).items();
        return IntStream.range(0, all.size()).filter(i -> !all.get(i).isEmpty()).mapToObj(i -> i + ":" + all.get(i)).toList().toString();
    }

    /** Sends {@code payload} from the client of {@code p}, whose screen is not ours. */
    static void send(TestWorld w, ServerPlayer p, CustomPacketPayload payload) {
        // A fresh client Player with p's UUID makes the payload go out as p. Putting the old
        // player and screen back keeps the test player's screen from being replaced by the menu
        // opened for p.
        Player own = w.mc.player, client = new Player(w.clientLevel);
        Screen screen = w.mc.screen;
        client.setUUID(p.getUUID());
        w.mc.player = client;
        PacketDistributor.sendToServer(payload);
        w.mc.player = own;
        w.mc.screen = screen;
    }

    ChainConveyorPackage hangAndOpen(ItemStack item) {
        ChainConveyorPackage box = w.hang(be, item, AT);
        w.look(EYE, AT);
        // press(false) is the use key, and it must report that the key was handled.
        assertTrue(w.press(false));
        return box;
    }

    @Test
    void useKeyOpensChestAndClicksWriteIntoItem() {
        w.player.getInventory().setItem(9, new ItemStack(Items.ARROW, 3));
        ChainConveyorPackage box = hangAndOpen(box(Items.CHEST, new ItemStack(Items.DIAMOND, 5)));
        ChestMenu menu = assertInstanceOf(ChestMenu.class, w.player.containerMenu);
        // 27 chest slots first, then the player's 36 slots.
        assertEquals(27 + 36, menu.slots.size());
        assertEquals("5 minecraft:diamond", menu.slots.get(0).getItem().toString());
        // Moves the 5 diamonds from slot 0 to slot 13. Menu slot 27 is the first player slot,
        // which is inventory index 9, so its arrows quick-move into the first free chest slot, 0.
        menu.clicked(0, 0, PICKUP, w.player);
        menu.clicked(13, 0, PICKUP, w.player);
        menu.clicked(27, 0, QUICK_MOVE, w.player);
        // The clicks are already written into the hung item's component while the menu is still
        // open.
        assertEquals("[0:3 minecraft:arrow, 13:5 minecraft:diamond]", stored(box.item));
        assertTrue(w.player.getInventory().getItem(9).isEmpty());
        w.player.closeContainer();
        // Sounds are recorded in play order.
        assertEquals(List.of(SoundEvents.CHEST_OPEN, SoundEvents.CHEST_CLOSE), w.level.sounds());
    }

    @Test
    void useKeyOpensOwnEnderInventory() {
        w.player.getEnderChestInventory().setItem(4, new ItemStack(Items.ENDER_PEARL, 2));
        ChainConveyorPackage box = hangAndOpen(new ItemStack(Items.ENDER_CHEST));
        ChestMenu menu = assertInstanceOf(ChestMenu.class, w.player.containerMenu);
        assertSame(w.player.getEnderChestInventory(), menu.getContainer());
        assertEquals(Component.translatable("container.enderchest"), w.mc.screen.getTitle());
        // Quick-moving out of the container fills player slots from the end, so the pearls land in
        // hotbar slot 8.
        menu.clicked(4, 0, QUICK_MOVE, w.player);
        assertEquals("2 minecraft:ender_pearl", w.player.getInventory().getItem(8).toString());
        assertTrue(w.player.getEnderChestInventory().isEmpty());
        w.player.closeContainer();
        assertEquals(List.of(SoundEvents.ENDER_CHEST_OPEN, SoundEvents.ENDER_CHEST_CLOSE), w.level.sounds());
        // The contents live in the ender inventory, so the hung item never gains a container
        // component.
        assertFalse(box.item.has(DataComponents.CONTAINER));
    }

    @Test
    void viewersShareOneViewWithSoundsForFirstAndLast() {
        ServerPlayer other = new ServerPlayer(w.level);
        other.getInventory().setItem(9, new ItemStack(Items.ARROW, 3));
        ChainConveyorPackage box = hangAndOpen(box(Items.SHULKER_BOX));
        // Standing where the test player stands puts the second player within reach of the box.
        other.setPos(w.player.getX(), w.player.getY(), w.player.getZ());
        send(w, other, new OpenChestPayload(LIFT, box.netId));
        ShulkerBoxMenu mine = assertInstanceOf(ShulkerBoxMenu.class, w.player.containerMenu);
        AbstractContainerMenu theirs = other.containerMenu;
        // Menu slot 27 is the other player's inventory slot 9. The arrows show up in the first
        // player's view, so both menus sit on one container.
        theirs.clicked(27, 0, QUICK_MOVE, other);
        assertEquals("3 minecraft:arrow", mine.slots.get(0).getItem().toString());
        w.player.closeContainer();
        // Only the open sound so far, because the other player is still viewing.
        assertEquals(List.of(SoundEvents.SHULKER_BOX_OPEN), w.level.sounds());
        other.closeContainer();
        assertEquals(List.of(SoundEvents.SHULKER_BOX_OPEN, SoundEvents.SHULKER_BOX_CLOSE), w.level.sounds());
        assertEquals("[0:3 minecraft:arrow]", stored(box.item));
    }

    @Test
    void menusCloseFarAwayOrWhenTheBoxLeaves() {
        for (Item item : new Item[] {Items.BARREL, Items.ENDER_CHEST}) {
            ChainConveyorPackage box = hangAndOpen(new ItemStack(item));
            AbstractContainerMenu menu = w.player.containerMenu;
            assertTrue(menu.stillValid(w.player), item.toString());
            // 10.1 blocks away along z, which is past the distance the menu accepts.
            w.player.setPos(AT.x, AT.y, AT.z + 10.1);
            assertFalse(menu.stillValid(w.player), item.toString());
            w.look(EYE, AT);
            // Looking back restores the distance, so this time only removing the package on both
            // sides can make the menu invalid.
            be.getLoopingPackages().remove(box);
            w.clientConveyor(LIFT).getLoopingPackages().clear();
            assertFalse(menu.stillValid(w.player), item.toString());
        }
    }

    /** Both payloads: what a modified client could send is checked again on the server. */
    @Test
    void serverRefusesSpectatorOutOfReachAndUnknownBox() {
        ChainConveyorPackage box = w.hang(be, box(Items.CHEST), AT);
        w.look(EYE, AT);
        // Each sendBoth below breaks one check in turn: spectator mode, 7.6 blocks away, an
        // unknown netId, then the wrong conveyor position while standing 7.4 blocks away.
        w.player.gameMode = GameType.SPECTATOR;
        sendBoth(LIFT, box.netId);
        w.player.gameMode = GameType.SURVIVAL;
        w.player.setPos(AT.x, AT.y, AT.z + 7.6);
        sendBoth(LIFT, box.netId);
        w.player.setPos(AT.x, AT.y, AT.z + 7.4);
        sendBoth(LIFT, box.netId + 1);
        sendBoth(LIFT.offset(0, 1, 0), box.netId);
        // None of those payloads opened a menu, moved the package or gave the player anything.
        assertNull(w.player.containerMenu);
        assertEquals(List.of(box), be.getLoopingPackages());
        assertTrue(w.player.getInventory().isEmpty());
        // A valid pair runs in order, so the box opens first and is then picked up off the
        // conveyor.
        sendBoth(LIFT, box.netId);
        assertNotNull(w.player.containerMenu);
        assertTrue(be.getLoopingPackages().isEmpty());
    }

    /**
     * Sends the open payload and then the pick-up payload with the same target, so one call checks
     * both handlers.
     */
    void sendBoth(BlockPos pos, int netId) {
        PacketDistributor.sendToServer(new OpenChestPayload(pos, netId));
        PacketDistributor.sendToServer(new PickUpChestPayload(pos, netId));
    }
}
