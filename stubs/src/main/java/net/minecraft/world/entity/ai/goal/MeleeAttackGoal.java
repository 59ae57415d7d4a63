// Stand-in for the game class MeleeAttackGoal: walks to the target and hits it within reach.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;

public class MeleeAttackGoal extends Goal {
	private final PathfinderMob mob;
	private final double speed;
	private int cooldown;

	/**
	 * The last argument is ignored in this stub: the goal chases and hits whether or not the
	 * target is seen.
	 */
	public MeleeAttackGoal(PathfinderMob mob, double speed, boolean followEvenIfNotSeen) {
		this.mob = mob;
		this.speed = speed;
		m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK));
	}

	@Override
	public boolean m_8036_() {
		LivingEntity target = mob.m_5448_();
		return target != null && target.m_6084_();
	}

	@Override
	public void m_8041_() { mob.m_21573_().m_26573_(); }

	@Override
	public void m_8037_() {
		LivingEntity target = mob.m_5448_();
		if (target == null) return;
		mob.m_21563_().m_24960_(target, 30.0F, 30.0F);
		mob.m_21573_().m_5624_(target, speed);
		double reach = mob.getType().getWidth() * 2.0F * mob.getType().getWidth() * 2.0F + target.getType().getWidth();
		if (--cooldown <= 0 && mob.m_20280_(target) <= reach) {
			cooldown = 20;
			mob.doHurtTarget(target);
		}
	}
}
