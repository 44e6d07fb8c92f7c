// Stand-in for Create's AllPartialModels (not the real code): the package body and rigging models, by item id.
package com.simibubi.create;

import dev.engine_room.flywheel.lib.model.baked.PartialModel;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

public final class AllPartialModels {
    public static final Map<ResourceLocation, PartialModel> PACKAGES = new HashMap<>();
    public static final Map<ResourceLocation, PartialModel> PACKAGE_RIGGING = new HashMap<>();

    private AllPartialModels() {}
}
