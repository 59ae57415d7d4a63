// Stand-in for the game class PathNavigation: walks in a straight line toward the goal, stopped by walls.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.phys.Vec3;

public abstract class PathNavigation {
	protected final Mob mob;
	private Vec3 goal;
	private double speed;

	protected PathNavigation(Mob mob) {
		this.mob = mob;
	}

	public boolean m_26519_(double x, double y, double z, double speed) {
		this.goal = new Vec3(x, y, z);
		this.speed = speed;
		return true;
	}

	public boolean m_5624_(Entity entity, double speed) {
		return m_26519_(entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), speed);
	}

	public void m_26573_() { goal = null; }

	public void tick() {
		if (goal == null) return;
		Vec3 to = goal.m_82546_(mob.m_20182_());
		double step = mob.getAttributeValue(Attributes.f_22279_) * speed;
		if (to.m_82553_() <= step) {
			mob.setPos(goal.f_82479_, goal.f_82480_, goal.f_82481_);
			goal = null;
			return;
		}
		Vec3 next = mob.m_20182_().m_82549_(to.m_82541_().m_82490_(step));
		// No path around walls: a step into a solid block is not taken.
		if (mob.m_9236_().m_8055_(BlockPos.m_274446_(next)).blocksMotion()) return;
		mob.setPos(next.f_82479_, next.f_82480_, next.f_82481_);
	}
}
