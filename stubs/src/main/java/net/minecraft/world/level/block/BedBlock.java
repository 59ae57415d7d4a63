// Stand-in for the game class BedBlock.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

public class BedBlock extends Block {
	public BedBlock(BlockBehaviour.Properties properties) {
		super(properties.noOcclusion());
	}
}
