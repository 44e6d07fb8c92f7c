// Stand-in for NeoForge's DeferredHolder (not the real code): a registry entry filled in when the registry event runs.
package net.neoforged.neoforge.registries;

import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;

public class DeferredHolder<R, T extends R> implements Supplier<T> {
    private final ResourceLocation id;
    T value;

    DeferredHolder(ResourceLocation id) { this.id = id; }
    public ResourceLocation getId() { return id; }
    @Override public T get() { if (value == null) throw new IllegalStateException("Not registered yet: " + id); return value; }
}
