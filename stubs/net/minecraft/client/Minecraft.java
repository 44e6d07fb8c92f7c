// Stand-in for Minecraft's client (not the real code): the level, player, screen and hit the mod reads, and the client tick.
package net.minecraft.client;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.RenderBuffers;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.resources.model.ModelManager;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.phys.HitResult;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.common.NeoForge;

public class Minecraft {
    private static Minecraft instance;
    public ClientLevel level;
    public Player player;
    public Screen screen;
    public HitResult hitResult;
    public final Font font = new Font();
    private final ModelManager modelManager = new ModelManager();
    private final ItemRenderer itemRenderer = new ItemRenderer(modelManager);
    private final RenderBuffers renderBuffers = new RenderBuffers();
    private final List<Runnable> tasks = new ArrayList<>();
    private MinecraftServer singleplayerServer;

    /** Null on a dedicated server; the loader starts the client. */
    public static Minecraft getInstance() { return instance; }
    public static void start() { instance = new Minecraft(); }
    public ModelManager getModelManager() { return modelManager; }
    public ItemRenderer getItemRenderer() { return itemRenderer; }
    public RenderBuffers renderBuffers() { return renderBuffers; }
    /** There is no pause screen here, so the game never pauses. */
    public boolean isPaused() { return false; }
    public MinecraftServer getSingleplayerServer() { return singleplayerServer; }
    public void setSingleplayerServer(MinecraftServer server) { singleplayerServer = server; }
    /** Queued for the next tick, as on the render thread. */
    public void execute(Runnable task) { tasks.add(task); }

    /** One client tick: queued work runs, the level clock advances, then the tick event goes out on the game bus. */
    public void tick() {
        List<Runnable> now = new ArrayList<>(tasks);
        tasks.clear();
        now.forEach(Runnable::run);
        if (level != null) level.tickTime();
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
    }

    /** The client side of the server opening a menu: its copy read from the bytes, and the screen bound to its type. */
    public void openMenuFromServer(MenuType<?> type, int id, Component title, RegistryFriendlyByteBuf buf) {
        AbstractContainerMenu copy = type == null ? null : type.create(id, player.getInventory(), buf);
        player.containerMenu = copy;
        screen = copy == null ? null : MenuScreens.create(type, copy, player.getInventory(), title);
    }
}
