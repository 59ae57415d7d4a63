// Stand-in for the game class WaterAvoidingRandomStrollGoal: configured by the mod, it does nothing here.
package net.minecraft.world.entity.ai.goal;

import net.minecraft.world.entity.PathfinderMob;

public class WaterAvoidingRandomStrollGoal extends Goal {
	public WaterAvoidingRandomStrollGoal(PathfinderMob mob, double speed) {
	}

	@Override
	public boolean m_8036_() { return false; }
}
