// Stand-in for NeoForge's RenderLevelStageEvent (not the real code): one stage of drawing the level.
package net.neoforged.neoforge.client.event;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Camera;
import net.minecraft.client.DeltaTracker;
import net.neoforged.bus.api.Event;

public class RenderLevelStageEvent extends Event {
    private final Stage stage;
    private final PoseStack poseStack;
    private final Camera camera;
    private final DeltaTracker partialTick;

    public RenderLevelStageEvent(Stage stage, PoseStack poseStack, Camera camera, DeltaTracker partialTick) { this.stage = stage; this.poseStack = poseStack; this.camera = camera; this.partialTick = partialTick; }
    public Stage getStage() { return stage; }
    public PoseStack getPoseStack() { return poseStack; }
    public Camera getCamera() { return camera; }
    public DeltaTracker getPartialTick() { return partialTick; }

    /**
     * Three stages only; NeoForge defines more, such as AFTER_SKY and AFTER_WEATHER.
     */
    public enum Stage { AFTER_SOLID_BLOCKS, AFTER_ENTITIES, AFTER_PARTICLES }
}
