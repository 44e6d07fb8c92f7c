// Stand-in for Minecraft's CompoundTag (not the real code): named values, nested tags, and a binary form.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.network.FriendlyByteBuf;

/**
 * Keeps insertion-ordered int, boolean, string and nested-tag values; copy clones nested tags, and
 * the byte form is this stub's own, not NBT's.
 */
public class CompoundTag {
    private final Map<String, Object> values = new LinkedHashMap<>();

    public void putInt(String k, int v) { values.put(k, v); }
    public void putBoolean(String k, boolean v) { values.put(k, v); }
    public void putString(String k, String v) { values.put(k, v); }
    public void put(String k, CompoundTag v) { values.put(k, v); }
    public int getInt(String k) { return values.get(k) instanceof Integer i ? i : 0; }
    public boolean getBoolean(String k) { return values.get(k) instanceof Boolean b && b; }
    public String getString(String k) { return values.get(k) instanceof String s ? s : ""; }
    public CompoundTag getCompound(String k) { return values.get(k) instanceof CompoundTag t ? t : new CompoundTag(); }
    public boolean contains(String k) { return values.containsKey(k); }

    public CompoundTag copy() {
        CompoundTag t = new CompoundTag();
        values.forEach((k, v) -> t.values.put(k, v instanceof CompoundTag c ? c.copy() : v));
        return t;
    }

    /** Writes the tag as a count, then key, type byte and value for each entry. */
    public void write(FriendlyByteBuf buf) {
        buf.writeVarInt(values.size());
        values.forEach((k, v) -> {
            buf.writeUtf(k);
            // Type ids 0 to 3 mean int, boolean, string, compound; read takes any other id as
            // compound.
            if (v instanceof Integer i) { buf.writeVarInt(0); buf.writeInt(i); }
            else if (v instanceof Boolean b) { buf.writeVarInt(1); buf.writeBoolean(b); }
            else if (v instanceof String s) { buf.writeVarInt(2); buf.writeUtf(s); }
            else { buf.writeVarInt(3); ((CompoundTag) v).write(buf); }
        });
    }

    public static CompoundTag read(FriendlyByteBuf buf) {
        CompoundTag t = new CompoundTag();
        for (int n = buf.readVarInt(); n > 0; n--) {
            String k = buf.readUtf();
            t.values.put(k, switch (buf.readVarInt()) {
                case 0 -> buf.readInt();
                case 1 -> buf.readBoolean();
                case 2 -> buf.readUtf();
                default -> read(buf);
            });
        }
        return t;
    }

    @Override public boolean equals(Object o) { return o instanceof CompoundTag t && t.values.equals(values); }
    @Override public int hashCode() { return values.hashCode(); }
    @Override public String toString() { return values.toString(); }
}
