// Stand-in for Minecraft's RenderType (not the real code): a named render pass.
package net.minecraft.client.renderer;

public record RenderType(String name) {
    private static final RenderType SOLID = new RenderType("solid"), CUTOUT = new RenderType("cutout"), TRANSLUCENT = new RenderType("translucent");

    public static RenderType solid() { return SOLID; }
    public static RenderType cutout() { return CUTOUT; }
    public static RenderType translucent() { return TRANSLUCENT; }
    public static RenderType byName(String name) { return name.endsWith("translucent") ? TRANSLUCENT : name.endsWith("cutout") ? CUTOUT : SOLID; }
}
