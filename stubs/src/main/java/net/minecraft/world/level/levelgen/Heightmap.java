// Stand-in for the game class Heightmap: which blocks count for a column's top.
package net.minecraft.world.level.levelgen;

import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public class Heightmap {
	public enum Types {
		WORLD_SURFACE, MOTION_BLOCKING, MOTION_BLOCKING_NO_LEAVES;

		public boolean counts(BlockState state) {
			if (this == WORLD_SURFACE) return !state.m_60795_();
			return state.blocksMotion() && !(this == MOTION_BLOCKING_NO_LEAVES && state.m_60713_(Blocks.f_50050_));
		}
	}
}
