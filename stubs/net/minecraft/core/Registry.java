// Stand-in for Minecraft's Registry (not the real code): ids to entries and back, in registration order.
package net.minecraft.core;

import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

public class Registry<T> implements Iterable<T> {
    private final Map<ResourceLocation, T> byId = new LinkedHashMap<>();
    private final Map<T, ResourceLocation> keys = new IdentityHashMap<>();

    public <V extends T> V register(ResourceLocation id, V value) { byId.put(id, value); keys.put(value, id); return value; }
    public ResourceLocation getKey(T value) { return keys.get(value); }
    public T get(ResourceLocation id) { return byId.get(id); }
    @Override public Iterator<T> iterator() { return byId.values().iterator(); }
}
