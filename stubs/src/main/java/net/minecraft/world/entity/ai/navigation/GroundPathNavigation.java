// Stand-in for the game class GroundPathNavigation.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.entity.Mob;

public class GroundPathNavigation extends PathNavigation {
	private boolean canOpenDoors, canPassDoors;

	public GroundPathNavigation(Mob mob) {
		super(mob);
	}

	/**
	 * Stored but unused by the straight-line walk in this stub.
	 */
	public void m_26477_(boolean canOpenDoors) { this.canOpenDoors = canOpenDoors; }

	public void m_148214_(boolean canPassDoors) { this.canPassDoors = canPassDoors; }
}
