package com.fenvolin.fenvolin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fenvolin.fenvolin.client.ChestSwing;
import com.simibubi.create.content.kinetics.chainConveyor.ChainConveyorBlockEntity;
import com.simibubi.create.content.kinetics.chainConveyor.ChainConveyorPackage;
import com.simibubi.create.content.kinetics.chainConveyor.ChainConveyorPackage.ChainConveyorPackagePhysicsData;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

/** J13: each client tick, hung chests moving along the chain lean against the motion and turn to their heading. */
class SwingTest {
    @Test
    void movingChestLeansBackAndEasesItsHeading() {
        TestWorld w = new TestWorld();
        ChainConveyorBlockEntity be = w.conveyor(BlockPos.ZERO);
        Vec3 at = new Vec3(.5, 0, 1.5);
        ChainConveyorPackagePhysicsData chest = data(w, w.hang(be, new ItemStack(Items.CHEST), at));
        ChainConveyorPackagePhysicsData paper = data(w, w.hang(be, new ItemStack(Items.PAPER), at));
        chest.yaw = 90;
        for (int i = 0; i < 30; i++) {
            // Create moves both targets a fifth of a block along +x each tick.
            for (ChainConveyorPackagePhysicsData d : new ChainConveyorPackagePhysicsData[] {chest, paper}) {
                d.prevTargetPos = d.targetPos;
                d.targetPos = d.targetPos.add(.2, 0, 0);
            }
            w.mc.tick();
            if (i == 0)
                assertEquals(67.5f, chest.yaw, 1e-4);
        }
        // Heading +x is yaw 0; the chest hangs behind its hook, at its own height.
        assertEquals(0, chest.yaw, .1);
        assertTrue(chest.targetPos.x - chest.pos.x > .1, chest.pos + " " + chest.targetPos);
        assertEquals(-.5, chest.pos.y);
        // A plain package is not swung.
        assertEquals(at.add(0, -.5, 0), paper.pos);
        assertEquals(0, paper.yaw);
    }

    @Test
    void swingAngleIsCappedAndDampedOut() {
        ChestSwing swing = new ChestSwing();
        float min = 0, max = 0;
        // Speeding up steadily swings the chest back, slowing down forward, each up to the 55 degree stop.
        for (int i = 0; i < 120; i++) {
            swing.tick(i < 60 ? i * .05f : 6 - i * .05f);
            min = Math.min(min, swing.angle(1));
            max = Math.max(max, swing.angle(1));
        }
        assertEquals(Math.toRadians(-55), min, 1e-6);
        assertEquals(Math.toRadians(55), max, 1e-6);
        // At a steady speed the swing dies out.
        for (int i = 0; i < 300; i++)
            swing.tick(0);
        assertEquals(0, swing.angle(1), 1e-3);
    }

    private static ChainConveyorPackagePhysicsData data(TestWorld w, ChainConveyorPackage box) {
        return ChainConveyorPackage.physicsDataCache.get(w.clientLevel).getIfPresent(box.netId);
    }
}
