// Stand-in for Create's ChainConveyorBlock (not the real code).
package com.simibubi.create.content.kinetics.chainConveyor;

import net.minecraft.world.level.block.Block;

public class ChainConveyorBlock extends Block {}
