// Stand-in for Minecraft's BlockItem (not the real code): the item that places a block.
package net.minecraft.world.item;

import net.minecraft.world.level.block.Block;

public class BlockItem extends Item {
    private final Block block;

    public BlockItem(Block block, int maxStackSize) { super(maxStackSize); this.block = block; }
    public BlockItem(Block block) { this(block, 64); }
    public Block getBlock() { return block; }
    @Override public String getDescriptionId() { return super.getDescriptionId().replaceFirst("^item", "block"); }
}
