// Stand-in for Flywheel's PartialModel (not the real code): a model named by id, baked from the model manager on first use.
package dev.engine_room.flywheel.lib.model.baked;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.client.resources.model.ModelResourceLocation;
import net.minecraft.resources.ResourceLocation;

public final class PartialModel {
    private static final Map<ResourceLocation, PartialModel> ALL = new HashMap<>();
    private final ResourceLocation modelLocation;
    private BakedModel bakedModel;

    private PartialModel(ResourceLocation modelLocation) { this.modelLocation = modelLocation; }
    public static PartialModel of(ResourceLocation id) { return ALL.computeIfAbsent(id, PartialModel::new); }
    public ResourceLocation modelLocation() { return modelLocation; }

    public BakedModel get() {
        if (bakedModel == null) bakedModel = Minecraft.getInstance().getModelManager().getModel(ModelResourceLocation.standalone(modelLocation));
        return bakedModel;
    }
}
