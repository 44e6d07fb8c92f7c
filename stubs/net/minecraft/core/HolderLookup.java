// Stand-in for Minecraft's HolderLookup (not the real code): the registries handed to (de)serialisation.
package net.minecraft.core;

public interface HolderLookup {
    interface Provider {}
}
