// Stand-in for Minecraft's RegistryFriendlyByteBuf (not the real code): bytes that may carry registry entries.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import net.minecraft.core.HolderLookup;

public class RegistryFriendlyByteBuf extends FriendlyByteBuf {
    private final HolderLookup.Provider registryAccess;

    public RegistryFriendlyByteBuf(ByteBuf source, HolderLookup.Provider registryAccess) { super(source); this.registryAccess = registryAccess; }
    public RegistryFriendlyByteBuf(HolderLookup.Provider registryAccess) { this(Unpooled.buffer(), registryAccess); }
    public HolderLookup.Provider registryAccess() { return registryAccess; }
}
