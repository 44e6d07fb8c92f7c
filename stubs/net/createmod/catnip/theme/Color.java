// Stand-in for Catnip's Color (not the real code).
package net.createmod.catnip.theme;

public record Color(int rgb) {
    public static final Color WHITE = new Color(0xFFFFFF);
}
