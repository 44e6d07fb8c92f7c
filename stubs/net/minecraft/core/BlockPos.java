// Stand-in for Minecraft's BlockPos (not the real code): integer block coordinates, sorted by y, z, x.
package net.minecraft.core;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.phys.Vec3;

/**
 * The long form packs x and z into 26 bits and y into 12, sign-extended back on read, as the
 * stream codec sends it.
 */
public record BlockPos(int getX, int getY, int getZ) implements Comparable<BlockPos> {
    public static final BlockPos ZERO = new BlockPos(0, 0, 0);
    public static final StreamCodec<FriendlyByteBuf, BlockPos> STREAM_CODEC = StreamCodec.of(
        (buf, p) -> buf.writeLong(p.asLong()), buf -> of(buf.readLong()));

    public static BlockPos containing(Vec3 v) { return new BlockPos((int) Math.floor(v.x), (int) Math.floor(v.y), (int) Math.floor(v.z)); }
    public BlockPos offset(BlockPos o) { return new BlockPos(getX + o.getX, getY + o.getY, getZ + o.getZ); }
    public BlockPos offset(int x, int y, int z) { return new BlockPos(getX + x, getY + y, getZ + z); }
    public BlockPos subtract(BlockPos o) { return new BlockPos(getX - o.getX, getY - o.getY, getZ - o.getZ); }
    public BlockPos multiply(int f) { return new BlockPos(getX * f, getY * f, getZ * f); }
    public long asLong() { return ((long) getX & 0x3FFFFFF) << 38 | ((long) getZ & 0x3FFFFFF) << 12 | getY & 0xFFF; }
    public static BlockPos of(long l) { return new BlockPos((int) (l >> 38), (int) (l << 52 >> 52), (int) (l << 26 >> 38)); }
    @Override public int compareTo(BlockPos o) { return getY != o.getY ? Integer.compare(getY, o.getY) : getZ != o.getZ ? Integer.compare(getZ, o.getZ) : Integer.compare(getX, o.getX); }
}
