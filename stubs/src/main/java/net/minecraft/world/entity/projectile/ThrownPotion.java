// Stand-in for the game class ThrownPotion (with the Projectile members it inherits): flies, falls, splashes.
package net.minecraft.world.entity.projectile;

import net.minecraft.core.BlockPos;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.alchemy.Potion;
import net.minecraft.world.item.alchemy.PotionUtils;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class ThrownPotion extends Entity {
	private LivingEntity owner;
	private ItemStack item = ItemStack.f_41583_;

	public ThrownPotion(EntityType<? extends ThrownPotion> type, Level level) {
		super(type, level);
	}

	public ThrownPotion(Level level, LivingEntity shooter) {
		this(EntityType.POTION, level);
		this.owner = shooter;
		setPos(shooter.m_20185_(), shooter.m_20188_() - 0.1, shooter.m_20189_());
	}

	public void m_37446_(ItemStack stack) { this.item = stack.m_41777_(); }

	public ItemStack getItem() { return item; }

	public LivingEntity getOwner() { return owner; }

	/**
	 * The spread is uniform on each axis here; the game draws it from a triangular distribution.
	 */
	public void m_6686_(double x, double y, double z, float velocity, float inaccuracy) {
		Vec3 dir = new Vec3(x, y, z).m_82541_();
		dir = dir.m_82549_(new Vec3(random.m_188500_() - 0.5, random.m_188500_() - 0.5, random.m_188500_() - 0.5)
				.m_82490_(0.0075 * inaccuracy));
		Vec3 motion = dir.m_82490_(velocity);
		m_20334_(motion.f_82479_, motion.f_82480_, motion.f_82481_);
	}

	@Override
	public void tick() {
		super.tick();
		Vec3 motion = m_20184_();
		for (int i = 1; i <= 4; i++) {
			Vec3 at = m_20182_().m_82549_(motion.m_82490_(0.25));
			setPos(at.f_82479_, at.f_82480_, at.f_82481_);
			boolean hitEntity = !m_9236_().m_6443_(LivingEntity.class, m_20191_(), e -> e != owner && e.m_6084_()).isEmpty();
			if (hitEntity || m_9236_().m_8055_(BlockPos.m_274446_(at)).blocksMotion()) {
				splash();
				return;
			}
		}
		m_20334_(motion.f_82479_ * 0.99, motion.f_82480_ * 0.99 - 0.05, motion.f_82481_ * 0.99);
		if (m_20186_() < m_9236_().m_141937_()) discard();
	}

	/**
	 * Every living entity within 4 blocks gets each effect at full strength, while the game scales
	 * the effect down with distance.
	 */
	private void splash() {
		discard();
		Potion potion = PotionUtils.getPotion(item);
		if (potion == null) return;
		for (LivingEntity e : m_9236_().m_45976_(LivingEntity.class, m_20191_().m_82400_(4.0))) {
			if (e.m_20280_(this) >= 16.0) continue;
			for (MobEffectInstance effect : potion.getEffects()) {
				e.m_7292_(new MobEffectInstance(effect.getEffect(), effect.getDuration(), effect.getAmplifier()));
			}
		}
	}
}
