/*
 * Checks that the attack key takes a hung box off its conveyor and gives it to the player. A plain
 * chest spills its contents as items at the box position, while a shulker box keeps them in its
 * component. A later duplicate packet does nothing, and picking up a box that someone is viewing
 * empties that view. The helpers and positions come from OpenChestTest.
 */
package com.fenvolin.fenvolin;

import static com.fenvolin.fenvolin.OpenChestTest.AT;
import static com.fenvolin.fenvolin.OpenChestTest.EYE;
import static com.fenvolin.fenvolin.OpenChestTest.LIFT;
import static com.fenvolin.fenvolin.OpenChestTest.box;
import static com.fenvolin.fenvolin.OpenChestTest.stored;
import static org.junit.jupiter.api.Assertions.*;

import com.fenvolin.fenvolin.net.OpenChestPayload;
import com.simibubi.create.content.kinetics.chainConveyor.ChainConveyorBlockEntity;
import com.simibubi.create.content.kinetics.chainConveyor.ChainConveyorPackage;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;

import org.junit.jupiter.api.Test;

/** J6: the attack key on a hung box takes it off the conveyor into the player's hands. */
class PickUpChestTest {
    final TestWorld w = new TestWorld();
    final ChainConveyorBlockEntity be = w.conveyor(LIFT);

    /** Items lying in the level, as "count item [stored contents]@position". */
    static List<String> drops(Level level) {
        // Casts every entity to ItemEntity, so the level must hold only item entities when this is
        // called.
        return level.entities().stream().map(e -> {
            ItemStack s = ((ItemEntity) e).getItem();
            return s.getCount() + " " + s.getItem() + (s.has(DataComponents.CONTAINER) ? " " + stored(s) : "") + "@" + e.position();
        }).toList();
    }

    @Test
    void attackKeyPicksUpChestSpillingItsContents() {
        // Slot 0 is left empty, so the diamonds sit in slot 1 and the arrows in slot 2.
        w.hang(be, box(Items.CHEST, ItemStack.EMPTY, new ItemStack(Items.DIAMOND, 5), new ItemStack(Items.ARROW, 7)), AT);
        w.look(EYE, AT);
        // press(true) is the attack key.
        assertTrue(w.press(true));
        assertTrue(be.getLoopingPackages().isEmpty());
        assertEquals("1 minecraft:chest", w.player.getMainHandItem().toString());
        // The stored stacks drop one by one, in slot order, at the box position, and the chest
        // goes to the hand on its own.
        assertEquals(List.of("5 minecraft:diamond@" + AT, "7 minecraft:arrow@" + AT), drops(w.level));
        assertTrue(w.press(true)); // the client still shows it: the second packet finds nothing
        assertEquals(2, w.level.entities().size());
        assertEquals("1 minecraft:chest", w.player.getMainHandItem().toString());
        // The second press gave no second chest.
        assertTrue(w.player.getInventory().getItem(1).isEmpty());
    }

    @Test
    void shulkerKeepsContentsAndGoesIntoInventoryBesideAFullHand() {
        w.player.getInventory().setItem(0, new ItemStack(Items.COBBLESTONE));
        ChainConveyorPackage box = w.hang(be, box(Items.SHULKER_BOX, new ItemStack(Items.DIAMOND, 5)), AT);
        // The box is moved from the looping list onto the path toward (4, 0, 0), so the pick-up
        // must also search travelling packages.
        be.getLoopingPackages().remove(box);
        be.addTravellingPackage(box, new BlockPos(4, 0, 0));
        w.look(EYE, AT);
        assertTrue(w.press(true));
        assertTrue(be.getTravellingPackages().get(new BlockPos(4, 0, 0)).isEmpty());
        // The hand is taken, so the shulker box goes to the first free inventory slot, 1.
        assertEquals("1 minecraft:cobblestone", w.player.getMainHandItem().toString());
        ItemStack got = w.player.getInventory().getItem(1);
        assertEquals(Items.SHULKER_BOX, got.getItem());
        assertEquals("[0:5 minecraft:diamond]", stored(got));
        // Nothing is dropped because the shulker box keeps its diamonds.
        assertTrue(w.level.entities().isEmpty());
    }

    @Test
    void pickingUpEmptiesAnOpenViewSoNothingDupes() {
        ServerPlayer other = new ServerPlayer(w.level);
        ChainConveyorPackage box = w.hang(be, box(Items.BARREL, new ItemStack(Items.DIAMOND, 5)), AT);
        w.look(EYE, AT);
        other.setPos(w.player.getX(), w.player.getY(), w.player.getZ());
        // Only the other player opens the barrel, so its view is live when the test player picks
        // the box up.
        OpenChestTest.send(w, other, new OpenChestPayload(LIFT, box.netId));
        assertEquals("5 minecraft:diamond", other.containerMenu.slots.get(0).getItem().toString());
        assertTrue(w.press(true));
        // The click on the emptied view picks up nothing.
        other.containerMenu.clicked(0, 0, ClickType.PICKUP, other);
        assertTrue(other.containerMenu.getCarried().isEmpty());
        assertFalse(other.containerMenu.stillValid(other));
        other.closeContainer();
        // The diamonds exist once, as a drop, and the held barrel stores nothing.
        assertEquals(List.of("5 minecraft:diamond@" + AT), drops(w.level));
        assertEquals("[]", stored(w.player.getMainHandItem()));
    }
}
