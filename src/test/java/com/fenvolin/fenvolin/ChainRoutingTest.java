package com.fenvolin.fenvolin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.simibubi.create.content.kinetics.chainConveyor.ChainConveyorBlockEntity;
import com.simibubi.create.content.kinetics.chainConveyor.ChainConveyorPackage;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

/** J3: each server tick, a hung chest looping on a turning lift leaves on the link whose tangent angle it passes. */
class ChainRoutingTest {
    final TestWorld w = new TestWorld();
    final ChainConveyorBlockEntity a = w.conveyor(new BlockPos(0, 64, 0)), b = w.conveyor(new BlockPos(4, 64, 0));
    final ChainConveyorPackage box = w.hang(a, new ItemStack(Items.CHEST), Vec3.ZERO);

    ChainRoutingTest() {
        link(a, b);
        a.setSpeed(64);
        b.setSpeed(64);
        w.player.setPos(2, 64, 2);
    }

    @Test
    void chestTravelsTheNetworkAndDoesNotTurnStraightBack() {
        ChainConveyorBlockEntity e = w.conveyor(new BlockPos(4, 64, 4));
        link(b, e);
        // Never registered: the scan round the player finds the lift.
        List<String> path = new ArrayList<>();
        for (int i = 0; i < 200 && !e.getLoopingPackages().contains(box); i++) {
            tick(a, b, e);
            String at = where(a, "a") + where(b, "b") + where(e, "e");
            if (path.isEmpty() || !path.get(path.size() - 1).equals(at))
                path.add(at);
        }
        // b's link back to a (270 degrees) is passed first, then its link on to e (0 degrees) taken.
        assertEquals(List.of("a", "a>4,0,0", "b", "b>0,0,4", "e"), path);
    }

    @Test
    void noHandOffWhenStoppedFullOrFarFromPlayers() {
        a.setSpeed(0);
        box.chainPosition = 90;
        ticks(25, a, b);
        assertEquals(List.of(box), a.getLoopingPackages());

        a.setSpeed(64);
        for (int i = 0; i < ChainConveyorBlockEntity.CAPACITY; i++)
            b.addLoopingPackage(new ChainConveyorPackage(0, new ItemStack(Items.PAPER)));
        ticks(40, a, b);
        assertEquals(List.of(box), a.getLoopingPackages());
        b.getLoopingPackages().clear();
        assertTrue(until(() -> b.getLoopingPackages().contains(box), a, b));
        // A lift's only link may take the chest back.
        assertTrue(until(() -> a.getLoopingPackages().contains(box), a, b));

        // A turning lift 600 blocks from every player is not found by the scan.
        ChainConveyorBlockEntity far = w.conveyor(new BlockPos(600, 64, 0)), next = w.conveyor(new BlockPos(604, 64, 0));
        link(far, next);
        far.setSpeed(64);
        ChainConveyorPackage lost = w.hang(far, new ItemStack(Items.BARREL), Vec3.ZERO);
        ticks(60, far, next);
        assertEquals(List.of(lost), far.getLoopingPackages());
    }

    @Test
    void registeredLiftIsRoutedUntilItHasCarriedNoChestFor100Ticks() {
        w.player.setPos(5000, 64, 5000);
        a.getLoopingPackages().clear();
        ChainRouting.register(a);
        ticks(95, a, b);
        a.addLoopingPackage(box);
        assertTrue(until(() -> !a.getLoopingPackages().contains(box), a, b));

        // Stopped on b and taken off it; a has carried nothing since, and is forgotten.
        b.setSpeed(0);
        assertTrue(until(() -> b.getLoopingPackages().contains(box), a, b));
        b.getLoopingPackages().clear();
        ticks(101, a, b);
        box.chainPosition = 0;
        a.addLoopingPackage(box);
        ticks(40, a, b);
        assertEquals(List.of(box), a.getLoopingPackages());
    }

    private static void link(ChainConveyorBlockEntity x, ChainConveyorBlockEntity y) {
        BlockPos d = y.getBlockPos().subtract(x.getBlockPos());
        x.connections.add(d);
        y.connections.add(d.multiply(-1));
    }

    private String where(ChainConveyorBlockEntity be, String name) {
        if (be.getLoopingPackages().contains(box))
            return name;
        for (Map.Entry<BlockPos, List<ChainConveyorPackage>> e : be.getTravellingPackages().entrySet())
            if (e.getValue().contains(box))
                return name + ">" + e.getKey().getX() + "," + e.getKey().getY() + "," + e.getKey().getZ();
        return "";
    }

    private boolean until(BooleanSupplier done, ChainConveyorBlockEntity... lifts) {
        for (int i = 0; i < 40 && !done.getAsBoolean(); i++)
            tick(lifts);
        return done.getAsBoolean();
    }

    private void ticks(int n, ChainConveyorBlockEntity... lifts) {
        for (int i = 0; i < n; i++)
            tick(lifts);
    }

    /**
     * One server tick. First Create's part, by hand: loops turn by the speed, spans carry boxes half a block,
     * and a box at the end lands on the receiver's loop 5 degrees short of the link back. Then the tick event.
     */
    private void tick(ChainConveyorBlockEntity... lifts) {
        for (ChainConveyorBlockEntity be : lifts)
            for (ChainConveyorPackage p : be.getLoopingPackages())
                p.chainPosition = be.wrapAngle(p.chainPosition + be.getSpeed() / (1.5f * (float) Math.PI));
        for (ChainConveyorBlockEntity be : lifts) {
            be.prepareStats();
            for (Map.Entry<BlockPos, List<ChainConveyorPackage>> e : be.getTravellingPackages().entrySet())
                for (Iterator<ChainConveyorPackage> it = e.getValue().iterator(); it.hasNext();) {
                    ChainConveyorPackage p = it.next();
                    if ((p.chainPosition += .5f) < be.connectionStats.get(e.getKey()).chainLength())
                        continue;
                    it.remove();
                    ChainConveyorBlockEntity to = (ChainConveyorBlockEntity) w.level.getBlockEntity(be.getBlockPos().offset(e.getKey()));
                    to.prepareStats();
                    p.chainPosition = to.wrapAngle(to.connectionStats.get(e.getKey().multiply(-1)).tangentAngle() - 5);
                    to.addLoopingPackage(p);
                }
        }
        w.server.tickServer();
    }
}
