// Stand-in for Minecraft's MinecraftServer (not the real code): its levels and players, and the tick that drives the mod.
package net.minecraft.server;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

public class MinecraftServer {
    public final List<ServerLevel> levels = new ArrayList<>();
    private final PlayerList playerList = new PlayerList();

    public PlayerList getPlayerList() { return playerList; }

    /** One server tick: the levels' clocks advance, then the tick event goes out on the game bus. */
    public void tickServer() {
        levels.forEach(Level::tickTime);
        NeoForge.EVENT_BUS.post(new ServerTickEvent.Post(this));
    }
}
