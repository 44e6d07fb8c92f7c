// Stand-in for Minecraft's DeltaTracker (not the real code): how far the frame is between two ticks.
package net.minecraft.client;

public record DeltaTracker(float partialTick) {
    public float getGameTimeDeltaPartialTick(boolean runsNormally) { return partialTick; }
}
