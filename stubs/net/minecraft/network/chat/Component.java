// Stand-in for Minecraft's Component (not the real code): literal text or a translation key, shown untranslated.
package net.minecraft.network.chat;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;

public record Component(String text, boolean translated) {
    public static final StreamCodec<FriendlyByteBuf, Component> STREAM_CODEC = StreamCodec.of(
        (buf, c) -> { buf.writeBoolean(c.translated); buf.writeUtf(c.text); }, buf -> { boolean t = buf.readBoolean(); return new Component(buf.readUtf(), t); });

    public static Component literal(String text) { return new Component(text, false); }
    public static Component translatable(String key) { return new Component(key, true); }
    public String getString() { return text; }
}
