// Stand-in for Minecraft's BlockState (not the real code): a block with its property values.
package net.minecraft.world.level.block.state;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.properties.Property;

public final class BlockState {
    private final Block block;
    private final Map<Property<?>, Object> values;

    public BlockState(Block block) { this(block, Map.of()); }
    private BlockState(Block block, Map<Property<?>, Object> values) { this.block = block; this.values = values; }
    public Block getBlock() { return block; }
    /**
     * A property the state lacks gives null here, where Minecraft throws; setValue likewise
     * accepts any property.
     */
    @SuppressWarnings("unchecked")
    public <T> T getValue(Property<T> p) { return (T) values.get(p); }

    public <T> BlockState setValue(Property<T> p, T value) {
        Map<Property<?>, Object> v = new HashMap<>(values);
        v.put(p, value);
        return new BlockState(block, v);
    }
}
