// Stand-in for Minecraft's ModelResourceLocation (not the real code): a model id with its variant.
package net.minecraft.client.resources.model;

import net.minecraft.resources.ResourceLocation;

public record ModelResourceLocation(ResourceLocation id, String variant) {
    public static ModelResourceLocation inventory(ResourceLocation id) { return new ModelResourceLocation(id, "inventory"); }
    public static ModelResourceLocation standalone(ResourceLocation id) { return new ModelResourceLocation(id, "standalone"); }

    /** Where the model's JSON lies on the classpath. */
    public String jsonPath() { return "/assets/" + id.getNamespace() + "/models/" + (variant.equals("inventory") ? "item/" : "") + id.getPath() + ".json"; }
}
