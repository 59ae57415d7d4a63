// Stand-in for the game class OpenDoorGoal: configured by the mod, it does nothing here.
package net.minecraft.world.entity.ai.goal;

import net.minecraft.world.entity.Mob;

public class OpenDoorGoal extends Goal {
	public OpenDoorGoal(Mob mob, boolean closeDoor) {
	}

	@Override
	public boolean m_8036_() { return false; }
}
