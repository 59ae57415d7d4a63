// Stand-in for the game interface ServerLevelAccessor (with the LevelAccessor members the mod calls through it).
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.state.BlockState;

public interface ServerLevelAccessor extends BlockGetter {
	ServerLevel m_6018_();

	boolean m_7731_(BlockPos pos, BlockState state, int flags);

	boolean m_7967_(Entity entity);

	RandomSource m_213780_();

	int m_141937_();

	int m_151558_();
}
