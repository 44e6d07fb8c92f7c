package com.fenvolin.fenvolin;

import com.simibubi.create.content.kinetics.chainConveyor.ChainConveyorBlockEntity;
import com.simibubi.create.content.kinetics.chainConveyor.ChainConveyorPackage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.chunk.LevelChunk;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

/**
 * Moves hung chests from a conveyor's loop onto its connections each server tick,
 * so they travel across the conveyor network. Conveyors carrying hung chests are
 * tracked while active and found by periodically scanning the chunks around players.
 */
@EventBusSubscriber(modid = FenvoLin.MOD_ID)
public final class ChainRouting {

	/** Rescan for conveyors every this many ticks (~1s). */
	private static final int SCAN_INTERVAL = 20;
	/** Scan radius around each player, in chunks, for conveyors. */
	private static final int SCAN_RADIUS = 8;
	/** Keep routing a conveyor this many ticks after it last had a chest. */
	private static final int KEEP_TICKS = 100;

	/** Active conveyors, mapped to the tick they were last seen carrying a chest. */
	private static final Map<ChainConveyorBlockEntity, Long> ACTIVE = new WeakHashMap<>();
	/** Server ticks counted by this class, to know when an entry expires. */
	private static long tickCounter;
	/** For each hung chest, the connection leading back to the conveyor it came from. */
	private static final Map<ChainConveyorPackage, BlockPos> CAME_FROM = new WeakHashMap<>();

	private ChainRouting() {}

	/**
	 * A conveyor just took a hung chest on: route it from the next tick even
	 * if no scan has found it yet.
	 */
	public static void register(ChainConveyorBlockEntity be) {
		// Stamped with the current tick, so the KEEP_TICKS expiry counts from now.
		ACTIVE.put(be, tickCounter);
	}

	@SubscribeEvent
	public static void onServerTick(ServerTickEvent.Post event) {
		tickCounter++;
		MinecraftServer server = event.getServer();

		if (tickCounter % SCAN_INTERVAL == 0L)
			scanAroundPlayers(server);

		// Iterates a copy because this loop removes entries and process adds other conveyors to
		// ACTIVE.
		for (ChainConveyorBlockEntity be : new ArrayList<>(ACTIVE.keySet())) {
			if (be.isRemoved() || be.getLevel() == null || be.getLevel().isClientSide()
				|| !be.getLevel().isLoaded(be.getBlockPos())) {
				ACTIVE.remove(be);
				continue;
			}

			if (process(be))
				ACTIVE.put(be, tickCounter);
			else if (tickCounter - ACTIVE.getOrDefault(be, tickCounter) > KEEP_TICKS)
				ACTIVE.remove(be);
		}
	}

	private static void scanAroundPlayers(MinecraftServer server) {
		for (ServerPlayer player : server.getPlayerList().getPlayers()) {
			ServerLevel level = player.serverLevel();
			ChunkPos center = player.chunkPosition();
			// A radius of 8 scans 17 × 17 = 289 chunks per player.
			for (int dx = -SCAN_RADIUS; dx <= SCAN_RADIUS; dx++)
				for (int dz = -SCAN_RADIUS; dz <= SCAN_RADIUS; dz++) {
					// getChunkNow returns only chunks already loaded, so scanning never loads or
					// generates chunks.
					LevelChunk chunk =
						level.getChunkSource().getChunkNow(center.x + dx, center.z + dz);
					if (chunk == null)
						continue;
					for (BlockEntity be : chunk.getBlockEntities().values())
						if (be instanceof ChainConveyorBlockEntity ccbe && holdsStorage(ccbe))
							ACTIVE.put(ccbe, tickCounter);
				}
		}
	}

	/** Whether the conveyor is carrying any hung chest. */
	private static boolean holdsStorage(ChainConveyorBlockEntity be) {
		for (ChainConveyorPackage p : be.getLoopingPackages())
			if (FenvoLin.isHangable(p.item))
				return true;
		for (List<ChainConveyorPackage> list : be.getTravellingPackages().values())
			for (ChainConveyorPackage p : list)
				if (FenvoLin.isHangable(p.item))
					return true;
		return false;
	}

	/** Returns true if this conveyor is carrying any hung chest. */
	private static boolean process(ChainConveyorBlockEntity be) {
		boolean holds = false;

		for (Map.Entry<BlockPos, List<ChainConveyorPackage>> entry : be.getTravellingPackages().entrySet())
			for (ChainConveyorPackage box : entry.getValue()) {
				if (!FenvoLin.isHangable(box.item))
					continue;
				holds = true;
				// The key is the offset to the next conveyor. Negated, it is the link back to this
				// one as seen from the receiver.
				CAME_FROM.put(box, entry.getKey().multiply(-1));
				// Wakes the receiving conveyor before the chest arrives.
				if (be.getLevel()
					.getBlockEntity(be.getBlockPos().offset(entry.getKey())) instanceof ChainConveyorBlockEntity next)
					ACTIVE.put(next, tickCounter);
			}

		List<ChainConveyorPackage> looping = new ArrayList<>();
		for (ChainConveyorPackage box : be.getLoopingPackages())
			if (FenvoLin.isHangable(box.item))
				looping.add(box);
		if (looping.isEmpty())
			return holds;
		holds = true;

		float speed = be.getSpeed() / 360f;
		// A stationary conveyor never hands chests off.
		if (speed == 0 || be.getLevel() == null)
			return holds;

		// For example, speed 64 gives 64/360 ≈ 0.178, divided by 1.5π ≈ 0.0377, times 360 ≈ 13.6
		// degrees per tick.
		float degreesPerTick = speed / (float) (3 / 2f * Math.PI) * 360;
		be.prepareStats();
		if (be.connections.isEmpty())
			return holds;

		// Try connections in a stable, sorted order.
		List<BlockPos> connections = new ArrayList<>(be.connections);
		// Sorting means that when several links' thresholds are crossed in the same tick, the same
		// link wins every time.
		Collections.sort(connections);

		for (ChainConveyorPackage box : looping) {
			// The chest's angle one tick ago. A link's tangent angle falling between prev and now
			// triggers the hand-off.
			float prev = be.wrapAngle(box.chainPosition - degreesPerTick);

			for (BlockPos connection : connections) {
				ChainConveyorBlockEntity.ConnectionStats stats = be.connectionStats.get(connection);
				if (stats == null)
					continue;

				BlockEntity other = be.getLevel().getBlockEntity(be.getBlockPos().offset(connection));
				// Only a full receiving conveyor blocks a link. A target that is not a conveyor is
				// not checked here.
				if (other instanceof ChainConveyorBlockEntity ccbe
					&& !ccbe.canAcceptMorePackagesFromOtherConveyor())
					continue;
				// With a single connection the chest may go back the way it came, otherwise it
				// could never leave the loop.
				if (!be.loopThresholdCrossed(box.chainPosition, prev, stats.tangentAngle()))
					continue;
				// Never turn straight back onto the link it just came off.
				if (connections.size() > 1 && connection.equals(CAME_FROM.get(box)))
					continue;

				// Take the chest off the loop and send it along the chosen link;
				// put it back on the loop if the link refuses it.
				be.getLoopingPackages().remove(box);
				// If the link refuses the chest, it returns to the loop at position 0, not at its
				// old angle.
				box.chainPosition = 0;
				if (!be.addTravellingPackage(box, connection)) {
					be.getLoopingPackages().add(box);
					continue;
				}
				// Recorded from the receiver's side, matching the key negated in the travelling
				// pass above.
				CAME_FROM.put(box, connection.multiply(-1));

				if (other instanceof ChainConveyorBlockEntity next)
					ACTIVE.put(next, tickCounter);
				// At most one hand-off per chest per tick.
				break;
			}
		}
		// True whenever a hung chest is present, even if none moved, which keeps this conveyor in
		// ACTIVE.
		return holds;
	}

}
