/*
 * Tests that the chain conveyor methods hooked by the mixin drop the hung boxes that lose their
 * place. Dropped boxes become item entities at each box's worldPosition; drops lists them as
 * "stack@position". A destroyed lift drops its loop boxes and its span boxes; a removed span drops
 * only that span's boxes; and removeInvalidConnections drops the boxes on a link with no lift at
 * its other end.
 */
package com.fenvolin.fenvolin;

import static com.fenvolin.fenvolin.OpenChestTest.LIFT;
import static com.fenvolin.fenvolin.OpenChestTest.box;
import static com.fenvolin.fenvolin.PickUpChestTest.drops;
import static org.junit.jupiter.api.Assertions.*;

import com.simibubi.create.content.kinetics.chainConveyor.ChainConveyorBlockEntity;
import com.simibubi.create.content.kinetics.chainConveyor.ChainConveyorPackage;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

/** J7: the conveyor methods the mixin hooks drop the hung boxes that lost their place. */
class DropChestTest {
    /**
     * Link offsets from LIFT, each four blocks long.
     */
    static final BlockPos EAST = new BlockPos(4, 0, 0), SOUTH = new BlockPos(0, 0, 4), WEST = new BlockPos(-4, 0, 0);
    /**
     * World points set as each box's worldPosition, so every drop can be matched to its box.
     */
    static final Vec3 LOOP = new Vec3(10.5, -1, 10.5), ON_EAST = new Vec3(12.5, -1, 10.5), ON_SOUTH = new Vec3(10.5, -1, 12.5);
    final TestWorld w = new TestWorld();
    final ChainConveyorBlockEntity be = w.conveyor(LIFT);

    ChainConveyorPackage onSpan(ItemStack item, BlockPos to, Vec3 at) {
        ChainConveyorPackage box = new ChainConveyorPackage(0, item);
        box.worldPosition = at;
        // The link has to exist before addTravellingPackage accepts a box on it.
        be.connections.add(to);
        assertTrue(be.addTravellingPackage(box, to));
        return box;
    }

    @Test
    void destroyedLiftDropsEveryHungBoxOnlyOnTheServer() {
        w.hang(be, box(Items.CHEST, new ItemStack(Items.DIAMOND, 5)), LOOP);
        w.hang(be, new ItemStack(Items.PAPER), LOOP); // a plain Create package is Create's to drop
        onSpan(box(Items.SHULKER_BOX, new ItemStack(Items.ARROW, 7)), EAST, ON_EAST);
        onSpan(new ItemStack(Items.ENDER_CHEST), SOUTH, ON_SOUTH);
        be.destroy();
        // The chest spills its diamonds and drops as well, the shulker box keeps its arrows
        // inside, and the paper package does not appear at all.
        assertEquals(List.of("5 minecraft:diamond@" + LOOP, "1 minecraft:chest@" + LOOP, "1 minecraft:shulker_box [0:7 minecraft:arrow]@" + ON_EAST,
                "1 minecraft:ender_chest@" + ON_SOUTH).stream().sorted().toList(), drops(w.level).stream().sorted().toList());
        // Destroying the client copy of the lift drops nothing there.
        w.clientConveyor(LIFT).destroy();
        assertTrue(w.clientLevel.entities().isEmpty());
    }

    @Test
    void brokenSpanAndOrphanedLegDropOnlyTheirBoxes() {
        w.conveyor(LIFT.offset(EAST));
        w.conveyor(LIFT.offset(WEST));
        ChainConveyorPackage kept = onSpan(new ItemStack(Items.CHEST), WEST, LOOP);
        onSpan(box(Items.TRAPPED_CHEST, new ItemStack(Items.DIAMOND, 5)), EAST, ON_EAST);
        onSpan(new ItemStack(Items.BARREL), SOUTH, ON_SOUTH);
        be.removeConnectionTo(LIFT.offset(EAST));
        // Only the east span's trapped chest and its diamonds drop.
        assertEquals(List.of("5 minecraft:diamond@" + ON_EAST, "1 minecraft:trapped_chest@" + ON_EAST), drops(w.level));
        // No lift stands at SOUTH, so this removes that link and drops its barrel.
        be.removeInvalidConnections();
        assertEquals("1 minecraft:barrel@" + ON_SOUTH, drops(w.level).get(2));
        // Two drops from the east span plus the barrel; the west chest stays on its span.
        assertEquals(3, w.level.entities().size());
        assertEquals(List.of(kept), be.getTravellingPackages().get(WEST));
    }
}
