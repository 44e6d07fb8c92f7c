// Stand-in for Minecraft's RegistryFriendlyByteBuf (not the real code): bytes that may carry registry entries.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

public class RegistryFriendlyByteBuf extends FriendlyByteBuf {
    public RegistryFriendlyByteBuf(ByteBuf source) { super(source); }
    public RegistryFriendlyByteBuf() { this(Unpooled.buffer()); }
}
