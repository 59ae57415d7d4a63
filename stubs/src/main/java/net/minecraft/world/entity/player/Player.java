// Stand-in for the game class Player: inventory, abilities, cooldowns, game mode, tick events, attack, toss.
package net.minecraft.world.entity.player;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.item.ItemCooldowns;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.item.ItemTossEvent;
import net.minecraftforge.event.entity.player.AttackEntityEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;

public abstract class Player extends LivingEntity {
	public static final String PERSISTED_NBT_TAG = "PlayerPersisted";
	private final String name;
	private final Inventory inventory = new Inventory();
	private final Abilities abilities = new Abilities();
	private final ItemCooldowns cooldowns = new ItemCooldowns();
	private GameType gameMode = GameType.SURVIVAL;
	public final InventoryMenu f_36095_ = new InventoryMenu();
	public AbstractContainerMenu f_36096_ = f_36095_;

	protected Player(Level level, String name) {
		super(EntityType.PLAYER, level);
		this.name = name;
	}

	public static AttributeSupplier.Builder createAttributes() {
		return Mob.m_21552_().m_22268_(Attributes.f_22279_, 0.1).m_22268_(Attributes.f_22281_, 1.0);
	}

	public String getScoreboardName() { return name; }

	/**
	 * Fixed here; in the game the eye height drops when crouching or swimming.
	 */
	@Override
	public float getEyeHeight() { return 1.62F; }

	public Inventory m_150109_() { return inventory; }

	public Abilities m_150110_() { return abilities; }

	public ItemCooldowns m_36335_() { return cooldowns; }

	/**
	 * Only abilities.f_35937_ follows the mode here; the game updates the other ability flags as
	 * well.
	 */
	public void setGameMode(GameType mode) {
		this.gameMode = mode;
		abilities.f_35937_ = mode == GameType.CREATIVE;
	}

	public boolean m_7500_() { return gameMode == GameType.CREATIVE; }

	@Override
	public boolean m_5833_() { return gameMode == GameType.SPECTATOR; }

	@Override
	public ItemStack m_21205_() { return inventory.m_36056_(); }

	@Override
	public ItemStack m_21206_() { return inventory.f_35976_.get(0); }

	@Override
	public void setItemInHand(InteractionHand hand, ItemStack stack) {
		if (hand == InteractionHand.MAIN_HAND) inventory.m_6836_(inventory.f_35977_, stack);
		else inventory.f_35976_.set(0, stack);
	}

	@Override
	public SoundSource m_5720_() { return SoundSource.PLAYERS; }

	public boolean m_36356_(ItemStack stack) { return inventory.m_36054_(stack); }

	/**
	 * Spawns the item with no throw motion or pickup delay, both of which the game sets.
	 */
	public ItemEntity m_36176_(ItemStack stack, boolean includeThrowerName) {
		if (stack.m_41619_()) return null;
		ItemEntity item = new ItemEntity(m_9236_(), m_20185_(), m_20188_() - 0.3, m_20189_(), stack);
		if (MinecraftForge.EVENT_BUS.post(new ItemTossEvent(item, this))) return null;
		m_9236_().m_7967_(item);
		return item;
	}

	public void m_6915_() { f_36096_ = f_36095_; }

	public void m_5661_(Component message, boolean actionBar) {
	}

	/**
	 * Deals only the flat attack-damage attribute; the game also scales by the attack cooldown and
	 * adds criticals, sweeps and knockback.
	 */
	public void attack(Entity target) {
		if (MinecraftForge.EVENT_BUS.post(new AttackEntityEvent(this, target))) return;
		target.m_6469_(m_269291_().playerAttack(this), (float) getAttributeValue(Attributes.f_22281_));
	}

	public InteractionResult interactOn(Entity target, InteractionHand hand) {
		PlayerInteractEvent.EntityInteract event = new PlayerInteractEvent.EntityInteract(this, hand, target);
		if (MinecraftForge.EVENT_BUS.post(event)) return event.getCancellationResult();
		return target.interact(this, hand);
	}

	/**
	 * The keepInventory game rule is ignored here, though the game checks it.
	 */
	@Override
	protected void dropAllDeathLoot(List<ItemEntity> drops) {
		for (int i = 0; i < inventory.m_6643_(); i++) {
			ItemStack stack = inventory.m_8020_(i);
			if (stack.m_41619_()) continue;
			drops.add(new ItemEntity(m_9236_(), m_20185_(), m_20186_(), m_20189_(), stack));
			inventory.m_6836_(i, ItemStack.f_41583_);
		}
	}

	@Override
	public void tick() {
		MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.START, this));
		super.tick();
		cooldowns.tick();
		MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, this));
	}
}
