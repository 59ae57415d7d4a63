// Stand-in for the game class Mob: goal and target selectors, straight-line navigation, target.
package net.minecraft.world.entity;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.LookControl;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.entity.ai.navigation.GroundPathNavigation;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.ai.sensing.Sensing;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.pathfinder.BlockPathTypes;

public abstract class Mob extends LivingEntity {
	public final GoalSelector f_21345_ = new GoalSelector();
	public final GoalSelector f_21346_ = new GoalSelector();
	private final PathNavigation navigation = new GroundPathNavigation(this);
	private final LookControl lookControl = new LookControl(this);
	private final Sensing sensing = new Sensing(this);
	private final Map<BlockPathTypes, Float> pathfindingMalus = new EnumMap<>(BlockPathTypes.class);
	private LivingEntity target;
	private boolean persistenceRequired;

	protected Mob(EntityType<? extends Mob> type, Level level) {
		super(type, level);
		if (level != null && !level.f_46443_) m_8099_();
	}

	public static AttributeSupplier.Builder m_21552_() {
		return new AttributeSupplier.Builder().m_22268_(Attributes.f_22276_, 20.0).m_22268_(Attributes.f_22279_, 0.7)
				.m_22268_(Attributes.f_22284_, 0.0).m_22268_(Attributes.f_22277_, 16.0);
	}

	protected void m_8099_() {
	}

	public void m_21530_() { persistenceRequired = true; }

	public PathNavigation m_21573_() { return navigation; }

	public LookControl m_21563_() { return lookControl; }

	public Sensing m_21574_() { return sensing; }

	public LivingEntity m_5448_() { return target; }

	public void m_6710_(LivingEntity target) { this.target = target; }

	/**
	 * Stored but never read in this stub, since the straight-line navigation ignores block costs.
	 */
	public void m_21441_(BlockPathTypes type, float malus) { pathfindingMalus.put(type, malus); }

	public boolean doHurtTarget(Entity target) {
		// Only the attack damage attribute is used in this stub, with no enchantment bonus,
		// knockback or fire aspect as in the game.
		return target.m_6469_(m_269291_().m_269333_(this), (float) getAttributeValue(Attributes.f_22281_));
	}

	@Override
	public InteractionResult interact(Player player, InteractionHand hand) { return m_6071_(player, hand); }

	protected InteractionResult m_6071_(Player player, InteractionHand hand) { return InteractionResult.PASS; }

	protected void m_8024_() {
	}

	protected SoundEvent m_7515_() { return null; }

	public boolean m_6785_(double distanceToClosestPlayer) { return true; }

	@Override
	public void tick() {
		super.tick();
		if (m_9236_().f_46443_ || !m_6084_()) return;
		pushEntities();
		f_21346_.tick();
		f_21345_.tick();
		navigation.tick();
		m_8024_();
	}
}
