// Stand-in for the game class LivingEntity: attributes, health, effects, hurt and death events.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingDropsEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;

public abstract class LivingEntity extends Entity {
	private final AttributeSupplier attributes;
	private final Map<MobEffect, MobEffectInstance> effects = new HashMap<>();
	private final ItemStack[] hands = {ItemStack.f_41583_, ItemStack.f_41583_};
	private float health;
	private LivingEntity lastHurtByMob;
	private Player lastHurtByPlayer;
	public boolean f_20911_;
	public float f_20921_;
	public float f_20920_;

	protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
		super(type, level);
		this.attributes = DefaultAttributes.getSupplier(type);
		if (attributes == null) throw new IllegalStateException("No attributes registered for " + type);
		this.health = m_21233_();
	}

	public double getAttributeValue(Attribute attribute) { return attributes.getValue(attribute); }

	public float m_21223_() { return health; }

	public void setHealth(float health) { this.health = Math.max(0, Math.min(health, m_21233_())); }

	public final float m_21233_() { return (float) getAttributeValue(Attributes.f_22276_); }

	/**
	 * No heal event is posted in this stub, so nothing can change or cancel the amount, unlike
	 * Forge.
	 */
	public void heal(float amount) { if (health > 0) setHealth(health + amount); }

	@Override
	public boolean m_6084_() { return super.m_6084_() && health > 0; }

	/**
	 * Any effect other than heal replaces the stored one whole in this stub; the game merges it
	 * with an existing instance and can refuse it, returning false.
	 */
	public final boolean m_7292_(MobEffectInstance effect) {
		if (effect.getEffect() == MobEffects.HEAL) heal(4 << effect.getAmplifier());
		else effects.put(effect.getEffect(), effect);
		return true;
	}

	public boolean m_21195_(MobEffect effect) { return effects.remove(effect) != null; }

	public MobEffectInstance getEffect(MobEffect effect) { return effects.get(effect); }

	public ItemStack m_21120_(InteractionHand hand) { return hand == InteractionHand.MAIN_HAND ? m_21205_() : m_21206_(); }

	public ItemStack m_21205_() { return hands[0]; }

	public ItemStack m_21206_() { return hands[1]; }

	public void setItemInHand(InteractionHand hand, ItemStack stack) { hands[hand.ordinal()] = stack; }

	public RandomSource m_217043_() { return random; }

	public void m_6703_(LivingEntity entity) { this.lastHurtByMob = entity; }

	public void m_6598_(Player player) { this.lastHurtByPlayer = player; }

	public void m_21190_(InteractionHand hand) {
	}

	public boolean m_142582_(Entity other) {
		// This stub samples points every quarter block for blocksMotion and has no distance cap;
		// the game casts one collision ray and returns false beyond 128 blocks.
		if (other.m_9236_() != m_9236_()) return false;
		Vec3 from = m_146892_(), to = other.m_146892_();
		int steps = (int) Math.ceil(from.m_82554_(to) * 4);
		for (int i = 1; i < steps; i++) {
			if (m_9236_().m_8055_(BlockPos.m_274446_(from.m_165921_(to, i / (double) steps))).blocksMotion()) return false;
		}
		return true;
	}

	protected void m_7324_(Entity entity) { entity.push(this); }

	protected void pushEntities() {
		for (Entity e : m_9236_().m_6443_(Entity.class, m_20191_(), e -> e != this && !(e instanceof ItemEntity))) {
			m_7324_(e);
		}
	}

	@Override
	public boolean m_6469_(DamageSource source, float amount) {
		// This stub applies no armor, no damage cooldown and no later damage event, so the amount
		// left by the hurt event comes straight off health.
		if (m_9236_().f_46443_ || !m_6084_()) return false;
		if (MinecraftForge.EVENT_BUS.post(new LivingAttackEvent(this, source, amount))) return false;
		LivingHurtEvent hurt = new LivingHurtEvent(this, source, amount);
		if (MinecraftForge.EVENT_BUS.post(hurt)) return false;
		if (source.m_7639_() instanceof LivingEntity attacker) m_6703_(attacker);
		if (source.m_7639_() instanceof Player player) m_6598_(player);
		setHealth(health - hurt.getAmount());
		if (health <= 0) die(source);
		return true;
	}

	protected void die(DamageSource source) {
		if (MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(this, source))) return;
		List<ItemEntity> drops = new ArrayList<>();
		dropAllDeathLoot(drops);
		if (!MinecraftForge.EVENT_BUS.post(new LivingDropsEvent(this, source, drops))) drops.forEach(m_9236_()::m_7967_);
		// Non-players are removed at once in this stub; the game keeps dead mobs in the level
		// briefly for the death animation.
		if (!(this instanceof Player)) discard();
	}

	protected void dropAllDeathLoot(List<ItemEntity> drops) {
	}

	@Override
	public void tick() {
		super.tick();
		effects.values().removeIf(e -> !e.tick());
		f_20920_ = f_20921_;
	}

	protected SoundEvent m_7975_(DamageSource source) { return null; }

	protected SoundEvent m_5592_() { return null; }
}
