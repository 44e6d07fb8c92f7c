// Stand-in for FML's FMLClientSetupEvent (not the real code): client setup, with work queued for the main thread.
package net.neoforged.fml.event.lifecycle;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import net.neoforged.bus.api.Event;

public class FMLClientSetupEvent extends Event {
    private final List<Runnable> work = new ArrayList<>();

    public CompletableFuture<Void> enqueueWork(Runnable task) { work.add(task); return new CompletableFuture<>(); }
    /** Runs the queued work in order, as the loader does once the event has gone out. */
    public void runQueuedWork() { work.forEach(Runnable::run); }
}
