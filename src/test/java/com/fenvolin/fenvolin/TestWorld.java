package com.fenvolin.fenvolin;

import com.simibubi.create.content.kinetics.chainConveyor.ChainConveyorBlock;
import com.simibubi.create.content.kinetics.chainConveyor.ChainConveyorBlockEntity;
import com.simibubi.create.content.kinetics.chainConveyor.ChainConveyorPackage;

import java.lang.ref.WeakReference;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModLoader;
import net.neoforged.neoforge.client.event.InputEvent;
import net.neoforged.neoforge.common.NeoForge;

/**
 * A single-player game for the tests: the mod loaded as on a client through the stand-in loader,
 * a server level with its player, and the client's copy of both. What Create syncs from server to
 * client, the helpers here copy by hand.
 */
public final class TestWorld {
    public final MinecraftServer server = new MinecraftServer();
    public final ServerLevel level = new ServerLevel(server);
    public final ServerPlayer player = new ServerPlayer(level);
    public final ClientLevel clientLevel = new ClientLevel();
    public final Player clientPlayer = new Player(clientLevel);
    public final Minecraft mc;

    public TestWorld() {
        load();
        mc = Minecraft.getInstance();
        clientPlayer.setUUID(player.getUUID());
        mc.level = clientLevel;
        mc.player = clientPlayer;
        mc.screen = null;
        mc.hitResult = null;
        mc.setSingleplayerServer(server);
    }

    public static void load() {
        try {
            ModLoader.load(Dist.CLIENT);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** A lift at {@code pos} in both levels; returns the server's. */
    public ChainConveyorBlockEntity conveyor(BlockPos pos) {
        ChainConveyorBlock block = new ChainConveyorBlock();
        clientLevel.setBlockEntity(new ChainConveyorBlockEntity(pos, block.defaultBlockState()));
        ChainConveyorBlockEntity be = new ChainConveyorBlockEntity(pos, block.defaultBlockState());
        level.setBlockEntity(be);
        return be;
    }

    public ChainConveyorBlockEntity clientConveyor(BlockPos pos) {
        return (ChainConveyorBlockEntity) clientLevel.getBlockEntity(pos);
    }

    /**
     * Puts {@code item} on the lift's loop at {@code at} on the server, and its copy with the same net
     * id on the client with physics data hanging it from {@code at}, as Create would.
     */
    public ChainConveyorPackage hang(ChainConveyorBlockEntity be, ItemStack item, Vec3 at) {
        ChainConveyorPackage box = new ChainConveyorPackage(0, item);
        box.worldPosition = at;
        be.addLoopingPackage(box);
        ChainConveyorPackage copy = new ChainConveyorPackage(0, item.copy());
        copy.netId = box.netId;
        copy.worldPosition = at;
        ChainConveyorBlockEntity client = clientConveyor(be.getBlockPos());
        client.addLoopingPackage(copy);
        ChainConveyorPackage.ChainConveyorPackagePhysicsData data = copy.physicsData(clientLevel);
        data.targetPos = data.prevTargetPos = at;
        data.pos = data.prevPos = at.add(0, -0.5, 0);
        data.beReference = new WeakReference<>(client);
        return box;
    }

    /** Both players' eyes at {@code eye}, looking at {@code target}. */
    public void look(Vec3 eye, Vec3 target) {
        Vec3 d = target.subtract(eye);
        float yaw = (float) Math.toDegrees(Math.atan2(-d.x, d.z));
        float pitch = (float) Math.toDegrees(-Math.atan2(d.y, Math.hypot(d.x, d.z)));
        for (Player p : new Player[] {player, clientPlayer}) {
            p.setPos(eye.x, eye.y - p.getEyeHeight(), eye.z);
            p.setYRot(yaw);
            p.setXRot(pitch);
        }
    }

    public void sneak(boolean down) {
        player.setShiftKeyDown(down);
        clientPlayer.setShiftKeyDown(down);
    }

    /** The stacks lying in the server level, in the order they dropped. */
    public List<ItemStack> dropped() {
        return level.entities().stream().filter(e -> e instanceof ItemEntity).map(e -> ((ItemEntity) e).getItem()).toList();
    }

    /** Presses the use key, or the attack key; true when the mod took the press. */
    public boolean press(boolean attack) {
        return NeoForge.EVENT_BUS.post(new InputEvent.InteractionKeyMappingTriggered(attack)).isCanceled();
    }
}
