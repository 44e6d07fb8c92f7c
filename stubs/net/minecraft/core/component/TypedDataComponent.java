// Stand-in for Minecraft's TypedDataComponent (not the real code): one component type with its value.
package net.minecraft.core.component;

public record TypedDataComponent<T>(DataComponentType<T> type, T value) {}
