// Stand-in for Minecraft's ServerLevel (not the real code): a server-side level whose chunks are all loaded.
package net.minecraft.server.level;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.chunk.LevelChunk;

public class ServerLevel extends Level {
    private final MinecraftServer server;

    public ServerLevel(MinecraftServer server) { super(false); this.server = server; server.levels.add(this); }
    public MinecraftServer getServer() { return server; }
    public ServerChunkCache getChunkSource() { return new ServerChunkCache(); }

    public class ServerChunkCache {
        /** The chunk at these chunk coordinates, with the block entities that lie in it. */
        public LevelChunk getChunkNow(int x, int z) {
            Map<BlockPos, BlockEntity> in = new LinkedHashMap<>();
            blockEntities.forEach((p, be) -> { if (p.getX() >> 4 == x && p.getZ() >> 4 == z) in.put(p, be); });
            return new LevelChunk(in);
        }
    }
}
