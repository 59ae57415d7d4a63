// Stand-in for the game class LookControl: turns the mob at once.
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;

public class LookControl {
	private final Mob mob;

	public LookControl(Mob mob) {
		this.mob = mob;
	}

	/**
	 * Turns at once in this stub, ignoring both limits; the game turns gradually each tick.
	 */
	public void m_24960_(Entity entity, float yMaxRotSpeed, float xMaxRotAngle) {
		m_24946_(entity.m_20185_(), entity.m_20188_(), entity.m_20189_());
	}

	public void m_24946_(double x, double y, double z) {
		double dx = x - mob.m_20185_(), dy = y - mob.m_20188_(), dz = z - mob.m_20189_();
		mob.setYRot((float) (Math.atan2(dz, dx) * 180.0 / Math.PI) - 90.0F);
		mob.m_146926_((float) -(Math.atan2(dy, Math.sqrt(dx * dx + dz * dz)) * 180.0 / Math.PI));
	}
}
