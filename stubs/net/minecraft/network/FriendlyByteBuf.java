// Stand-in for Minecraft's FriendlyByteBuf (not the real code): typed reads and writes over netty bytes.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;

/**
 * Wraps a netty buffer; readVarInt and readUtf skip the length limits Minecraft's versions
 * enforce, and NBT goes as a presence boolean then the tag's own format.
 */
public class FriendlyByteBuf {
    protected final ByteBuf source;

    public FriendlyByteBuf(ByteBuf source) { this.source = source; }
    public FriendlyByteBuf() { this(Unpooled.buffer()); }
    public void writeVarInt(int v) { while ((v & ~0x7F) != 0) { source.writeByte(v & 0x7F | 0x80); v >>>= 7; } source.writeByte(v); }
    public int readVarInt() { int v = 0, s = 0; byte b; do { b = source.readByte(); v |= (b & 0x7F) << s; s += 7; } while ((b & 0x80) != 0); return v; }
    public void writeUtf(String s) { byte[] b = s.getBytes(StandardCharsets.UTF_8); writeVarInt(b.length); source.writeBytes(b); }
    public String readUtf() { byte[] b = new byte[readVarInt()]; source.readBytes(b); return new String(b, StandardCharsets.UTF_8); }
    public void writeUUID(UUID u) { source.writeLong(u.getMostSignificantBits()); source.writeLong(u.getLeastSignificantBits()); }
    public UUID readUUID() { return new UUID(source.readLong(), source.readLong()); }
    public void writeNbt(CompoundTag tag) { writeBoolean(tag != null); if (tag != null) tag.write(this); }
    public CompoundTag readNbt() { return readBoolean() ? CompoundTag.read(this) : null; }
    public void writeBoolean(boolean v) { source.writeBoolean(v); }
    public boolean readBoolean() { return source.readBoolean(); }
    public void writeInt(int v) { source.writeInt(v); }
    public int readInt() { return source.readInt(); }
    public void writeLong(long v) { source.writeLong(v); }
    public long readLong() { return source.readLong(); }
    public void writeFloat(float v) { source.writeFloat(v); }
    public float readFloat() { return source.readFloat(); }
    public void writeDouble(double v) { source.writeDouble(v); }
    public double readDouble() { return source.readDouble(); }
}
