// Stand-in for the game class NearestAttackableTargetGoal: targets the nearest matching entity in follow range.
package net.minecraft.world.entity.ai.goal.target;

import java.util.Comparator;
import java.util.EnumSet;
import java.util.List;
import java.util.function.Predicate;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.player.Player;

public class NearestAttackableTargetGoal<T extends LivingEntity> extends Goal {
	private final Mob mob;
	private final Class<T> targetType;
	private final boolean mustSee;
	private final Predicate<LivingEntity> filter;
	private LivingEntity target;

	/**
	 * randomInterval and mustReach are ignored in this stub; the game skips the search on most
	 * ticks by chance.
	 */
	public NearestAttackableTargetGoal(Mob mob, Class<T> targetType, int randomInterval, boolean mustSee,
			boolean mustReach, Predicate<LivingEntity> filter) {
		this.mob = mob;
		this.targetType = targetType;
		this.mustSee = mustSee;
		this.filter = filter;
		m_7021_(EnumSet.of(Flag.TARGET));
	}

	private double range() { return mob.getAttributeValue(Attributes.f_22277_); }

	@Override
	public boolean m_8036_() {
		// This stub grows the box by the range vertically too, where the game grows it only 4
		// blocks up and down.
		List<T> found = mob.m_9236_().m_6443_(targetType, mob.m_20191_().m_82400_(range()), e -> e != mob && e.m_6084_()
				&& !(e instanceof Player p && (p.m_7500_() || p.m_5833_()))
				&& (filter == null || filter.test(e)) && (!mustSee || mob.m_21574_().m_148306_(e)));
		target = found.stream().min(Comparator.comparingDouble(mob::m_20280_)).orElse(null);
		return target != null;
	}

	@Override
	public boolean m_8045_() {
		LivingEntity current = mob.m_5448_();
		return current != null && current.m_6084_() && mob.m_20280_(current) <= range() * range();
	}

	@Override
	public void m_8056_() { mob.m_6710_(target); }

	@Override
	public void m_8041_() {
		mob.m_6710_(null);
		target = null;
	}
}
