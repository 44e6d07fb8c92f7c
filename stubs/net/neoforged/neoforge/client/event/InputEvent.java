// Stand-in for NeoForge's InputEvent (not the real code): the use or attack key was pressed.
package net.neoforged.neoforge.client.event;

import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.ICancellableEvent;

public abstract class InputEvent extends Event {
    public static class InteractionKeyMappingTriggered extends InputEvent implements ICancellableEvent {
        private final boolean attack;

        /** {@code attack} true for the attack key, false for the use key. */
        public InteractionKeyMappingTriggered(boolean attack) { this.attack = attack; }
        public boolean isAttack() { return attack; }
        public boolean isUseItem() { return !attack; }
        /** Swinging the hand is the game's animation, which is not here. */
        public void setSwingHand(boolean value) {}
    }
}
