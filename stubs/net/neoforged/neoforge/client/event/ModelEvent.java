// Stand-in for NeoForge's ModelEvent (not the real code).
package net.neoforged.neoforge.client.event;

import net.neoforged.bus.api.Event;

public abstract class ModelEvent extends Event {
    /** Posted on the mod bus once models are baked, at start and after every resource reload. */
    public static class BakingCompleted extends ModelEvent {}
}
