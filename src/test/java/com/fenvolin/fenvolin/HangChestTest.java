/*
 * Tests hanging chests on a chain conveyor. The client, while sneaking with a chest, marks the
 * chain point under the cursor using the shapes Create keeps for the lift, and the use key sends a
 * PlaceChestPayload. The server then hangs one chest at that position, either on a span or on the
 * loop. The client and the server each refuse on their own checks. Lift A is linked both ways to a
 * second lift four blocks east, and every test starts with the player sneaking at (0, 64, 3),
 * three chests in hand.
 */
package com.fenvolin.fenvolin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fenvolin.fenvolin.net.PlaceChestPayload;
import com.simibubi.create.content.kinetics.chainConveyor.ChainConveyorBlockEntity;
import com.simibubi.create.content.kinetics.chainConveyor.ChainConveyorInteractionHandler;
import com.simibubi.create.content.kinetics.chainConveyor.ChainConveyorPackage;
import com.simibubi.create.content.kinetics.chainConveyor.ChainConveyorShape;

import java.util.List;

import net.createmod.catnip.outliner.Outliner;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameType;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.network.PacketDistributor;

import org.junit.jupiter.api.Test;

/** J2: sneaking with a chest, the client marks the chain point under the cursor and the use key hangs one chest there. */
class HangChestTest {
    static final BlockPos A = new BlockPos(0, 64, 0), LINK = new BlockPos(4, 0, 0);
    final TestWorld w = new TestWorld();
    final ChainConveyorBlockEntity a = w.conveyor(A);

    HangChestTest() {
        // The second lift's link points back to A, so the span is known from both ends.
        w.conveyor(A.offset(LINK)).connections.add(LINK.multiply(-1));
        a.connections.add(LINK);
        // The shapes Create keeps for the lift on the client: its loop and its span to the other lift.
        ChainConveyorInteractionHandler.loadedChains.get(w.clientLevel).put(A,
            List.of(new ChainConveyorShape.ChainConveyorBB(), new ChainConveyorShape.ChainConveyorOBB(LINK)));
        hold(Items.CHEST);
        w.sneak(true);
        w.player.setPos(0, 64, 3);
    }

    @Test
    void hangsOneChestOnTheSpanAndOnTheLoop() {
        // Looking straight down on the span at x 2.5, which is 2 blocks along the link from A's
        // centre at x 0.5.
        w.look(new Vec3(2.5, 66.5, .5), new Vec3(2.5, 64, .5));
        // The client tick finds the chain point; the press that follows sends it.
        w.mc.tick();
        assertTrue(w.press(false));
        ChainConveyorPackage onSpan = a.getTravellingPackages().get(LINK).get(0);
        assertEquals(2, onSpan.chainPosition, 1e-4);

        // Looking down on the loop, short of the link's tangent angle (90 degrees).
        w.look(new Vec3(1.3, 66.5, .676), new Vec3(1.3, 64, .676));
        w.mc.tick();
        AABB mark = Outliner.getInstance().outlines.get("ChainChestPoint");
        assertTrue(w.press(false));
        ChainConveyorPackage box = a.getLoopingPackages().get(0);
        // The angle runs from +z towards +x: atan2(0.8, 0.176) is about 77.6 degrees, short of 90.
        double angle = Math.toDegrees(Math.atan2(.8, .176));
        assertEquals(angle, box.chainPosition, 1e-3);
        // The mark is the chain point itself, a box of no size.
        Vec3 point = new Vec3(.5 + Math.sin(Math.toRadians(angle)), 64.5, .5 + Math.cos(Math.toRadians(angle)));
        assertEquals(0, point.distanceTo(new Vec3(mark.minX, mark.minY, mark.minZ)), 1e-4);
        assertEquals(0, mark.getXsize() + mark.getYsize() + mark.getZsize());
        assertTrue(box.item.is(Items.CHEST) && box.item.getCount() == 1 && onSpan.item.getCount() == 1);
        // Three chests less the two hung leave one.
        assertEquals(1, w.player.getMainHandItem().getCount());
        assertEquals(List.of(SoundEvents.CHAIN_PLACE, SoundEvents.CHAIN_PLACE), w.level.sounds());

        // Registered for routing: with no player near for the scan to find it, it still leaves on the link it passes.
        w.player.setPos(5000, 64, 5000);
        a.setSpeed(64);
        // One tick's turn at speed 64 adds about 13.6 degrees, taking 77.6 to about 91.2, past the
        // link at 90.
        box.chainPosition += 64 / (1.5f * (float) Math.PI);
        w.server.tickServer();
        // The chest leaves the loop and joins the span behind the chest already on it.
        assertEquals(List.of(onSpan, box), a.getTravellingPackages().get(LINK));
    }

    @Test
    void refusesWhatCannotHang() {
        w.look(new Vec3(2.5, 66.5, .5), new Vec3(2.5, 64, .5));
        // On the client: not sneaking, an item that does not hang, a block nearer than the chain.
        w.sneak(false);
        w.mc.tick();
        assertFalse(w.press(false));
        w.sneak(true);
        hold(Items.COBBLESTONE);
        w.mc.tick();
        assertFalse(w.press(false));
        hold(Items.CHEST);
        // A block hit at y 65 lies above the chain, so it is nearer and blocks the mark.
        w.mc.hitResult = new BlockHitResult(new Vec3(2.5, 65, .5), Direction.UP, new BlockPos(2, 64, 0), false);
        w.mc.tick();
        assertFalse(w.press(false));

        // On the server, whatever the client sends.
        w.sneak(false);
        refused(new PlaceChestPayload(A, LINK, 1));
        w.sneak(true);
        hold(Items.PAPER);
        refused(new PlaceChestPayload(A, LINK, 1));
        hold(Items.CHEST);
        // A NaN position is refused, as is the infinite loop position on the next line.
        refused(new PlaceChestPayload(A, LINK, Float.NaN));
        refused(new PlaceChestPayload(A, BlockPos.ZERO, Float.POSITIVE_INFINITY));
        // At z 40 the player is too far away; z 30 on the line after is near enough, so there the
        // only reason to refuse is a full lift.
        w.player.setPos(0, 64, 40);
        refused(new PlaceChestPayload(A, LINK, 1));
        w.player.setPos(0, 64, 30);
        // Filling the loop and the span up to CAPACITY makes both placements below fail.
        for (int i = 0; i < ChainConveyorBlockEntity.CAPACITY; i++) {
            a.addLoopingPackage(new ChainConveyorPackage(0, new ItemStack(Items.PAPER)));
            a.addTravellingPackage(new ChainConveyorPackage(0, new ItemStack(Items.PAPER)), LINK);
        }
        refused(new PlaceChestPayload(A, BlockPos.ZERO, 1));
        refused(new PlaceChestPayload(A, LINK, 1));
    }

    @Test
    void creativeKeepsTheStackAndPositionsStayOnTheChain() {
        w.player.gameMode = GameType.CREATIVE;
        // In creative mode 99 is clamped to the link length of 4 and -3 to 0.
        PacketDistributor.sendToServer(new PlaceChestPayload(A, LINK, 99));
        PacketDistributor.sendToServer(new PlaceChestPayload(A, LINK, -3));
        // On the loop, -30 wraps to 330 degrees.
        PacketDistributor.sendToServer(new PlaceChestPayload(A, BlockPos.ZERO, -30));
        assertEquals(List.of(4f, 0f), a.getTravellingPackages().get(LINK).stream().map(p -> p.chainPosition).toList());
        assertEquals(330, a.getLoopingPackages().get(0).chainPosition);
        // The held stack stays at 3.
        assertEquals(3, w.player.getMainHandItem().getCount());
    }

    private void refused(PlaceChestPayload payload) {
        PacketDistributor.sendToServer(payload);
        // No chest is on the loop or any span, and no sound played; the payload is given as the
        // failure message.
        assertTrue(a.getLoopingPackages().stream().noneMatch(p -> p.item.is(Items.CHEST)), payload.toString());
        assertTrue(a.getTravellingPackages().values().stream().flatMap(List::stream).noneMatch(p -> p.item.is(Items.CHEST)), payload.toString());
        assertEquals(List.of(), w.level.sounds(), payload.toString());
    }

    private void hold(Item item) {
        // Sets both players' inventories, so the client's checks and the server's agree on what is
        // held.
        w.player.getInventory().setItem(0, new ItemStack(item, 3));
        w.clientPlayer.getInventory().setItem(0, new ItemStack(item, 3));
    }
}
