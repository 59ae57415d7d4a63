/*
 * Keeps a per-player crime score and custody state in the player's persisted NBT, and moves each
 * player through a small state machine of free, escort, trial, fine and jail. Crime handlers raise
 * the score. The end-of-tick player handler then acts on the stored state: it chases wanted
 * players, walks arrested ones to the court stand, counts down the trial and verdict, and runs the
 * jail timer with its escape check. Restraint handlers block fighting, breaking and item use
 * whenever a state is set. Court and jail locations come from a scan and are remembered in two
 * static maps keyed by dimension, which operator commands can override.
 */
package net.mcreator.citylaw;

import com.mojang.brigadier.arguments.IntegerArgumentType;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.BedBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingEntityUseItemEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.AttackEntityEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * The criminal-justice chain.
 *
 *   crime score grows as you commit offences
 *   -> reaching the wanted level makes the police chase you
 *   -> getting caught = ARREST: police ESCORT you on foot to the courthouse
 *      (the lodestone defendant stand)
 *   -> at the courthouse you stand on the stand for a 15s trial
 *   -> VERDICT: minor crime = fine (pay cash before time runs out),
 *      serious crime = jail (serve the sentence in a cell).
 *
 * Commands (permission 2):
 *   /citylaw crime <n> | arrest | release | setcourt | setjail | assassin | plan | locate | status
 */
public class CityLawJustice {

	/**
	 * Used by every nested subscriber annotation so the handlers register under this mod.
	 */
	public static final String MODID = "citylaw";

	private static final String CRIME    = "citylaw_crime";
	private static final String STATE    = "citylaw_state";     // "" | "escort" | "trial" | "fine" | "jail"
	private static final String TRIAL    = "citylaw_trial";
	private static final String JAIL     = "citylaw_jail";
	private static final String ESCAPES  = "citylaw_escapes";
	private static final String CELL     = "citylaw_cell";
	private static final String HOME     = "citylaw_home";
	private static final String ROPE     = "citylaw_rope";
	private static final String GRACE    = "citylaw_grace";
	private static final String SOLITARY = "citylaw_solitary";
	private static final String OUTSIDE  = "citylaw_outside";
	private static final String ESCORT   = "citylaw_escort";
	private static final String ESCORT_DIST  = "citylaw_escort_dist";
	private static final String ESCORT_STALL = "citylaw_escort_stall";
	/**
	 * Decremented once per escort tick, so 1800 ticks is about 90 seconds at 20 ticks per second
	 * before a van takes over.
	 */
	private static final int ESCORT_TICKS = 30 * 60;  // police timeout -> handed over to a van
	/**
	 * Compared against a squared block distance, so the escort ends once the player is within 400
	 * squared, that is 20 blocks, of the stand.
	 */
	private static final int ARRIVE_DISTANCE = 20;    // blocks from the stand -> trial begins
	private static final int WANTED_AT = 3;
	/**
	 * Example: crime 12 with no prior escapes gives 12 × 100 = 1200 ticks, a 60 s sentence.
	 */
	private static final int TICKS_PER_POINT = 100;   // sentence length per point of crime
	private static final int TRIAL_TICKS = 300;       // 15 s of standing on the stand
	private static final int ESCAPE_DISTANCE = 24;
	private static final int ROPE_AT     = 30;        // rope binding at this crime level
	private static final int SOLITARY_AT = 50;        // solitary confinement at this level
	private static final int FINE_AT     = 10;        // only minor cases can be fined
	private static final int FINE_PER_POINT = 6;      // 10 -> 60 cash at most
	private static final int FINE_WINDOW    = 10 * 20; // 10 seconds to come up with the cash
	/**
	 * Example: crime 40 with one escape gives 40 × 100 × 2 = 8000 ticks, which is cut to 6000.
	 */
	private static final int MAX_SENTENCE = 6000;     // 5 minute hard cap
	/**
	 * 40 ticks is 2 s off the sentence per round; solitary prisoners get half, 20 ticks.
	 */
	private static final int LABOR_REWARD = 40;       // ticks off per round of labour
	private static final int LABOR_COOLDOWN = 60;     // ticks between labour rounds
	private static final String LABOR_AT = "citylaw_labor";
	private static final String FINE     = "citylaw_fine";
	private static final String GEAR     = "citylaw_gear";     // confiscated armour
	private static final String STAND    = "citylaw_stand";

	/**
	 * Every state key in this class is read and written on the sub-tag this returns; it is created
	 * empty the first time a player is seen.
	 */
	private static CompoundTag data(Player player) {
		CompoundTag persisted = player.getPersistentData();
		if (!persisted.m_128441_(Player.PERSISTED_NBT_TAG)) {
			persisted.m_128365_(Player.PERSISTED_NBT_TAG, new CompoundTag());
		}
		return persisted.m_128469_(Player.PERSISTED_NBT_TAG);
	}

	public static int crime(Player player) {
		return data(player).m_128451_(CRIME);
	}

	public static String state(Player player) {
		return data(player).m_128461_(STATE);
	}

	/**
	 * True for any non-empty state string, while isRestrained only accepts the four known values.
	 */
	public static boolean isCuffed(Player player) {
		return !state(player).isEmpty();
	}

	public static boolean isRestrained(Player player) {
		CompoundTag d = data(player);
		String s = d.m_128461_(STATE);
		return s.equals("escort") || s.equals("trial") || s.equals("fine") || s.equals("jail");
	}

	/**
	 * The rope flag is only honoured while a custody state is set, so a rope flag left over from
	 * an earlier arrest has no effect once the player is free.
	 */
	public static boolean isRoped(Player player) {
		return data(player).m_128471_(ROPE) && isRestrained(player);
	}

	/**
	 * ALERT holds a game-time deadline; ALERT_TICKS makes it 60 s after the last witnessed
	 * offence.
	 */
	private static final String ALERT = "citylaw_alert";
	private static final String LAST_CRIME = "citylaw_last";
	private static final int ALERT_TICKS = 60 * 20;

	/**
	 * Offences committed while already in custody never raise the score, and neither do those of
	 * non-server players.
	 */
	private static void addCrime(Player player, int amount) {
		if (!(player instanceof ServerPlayer sp) || isCuffed(sp)) return;
		if (sp.m_5833_()) return;
		CompoundTag d = data(sp);
		// The time of the last offence lets decayCrime hold off decay for DECAY_DELAY afterwards.
		d.m_128356_(LAST_CRIME, sp.m_9236_().m_46467_());
		// civilian witnesses within 16 blocks call the police: +1 severity
		List<CityLawCore.Citizen> witnesses = sp.m_9236_().m_6443_(CityLawCore.Citizen.class,
				sp.m_20191_().m_82400_(16.0),
				c -> c.m_6084_() && !(c instanceof CityLawCore.Assassin) && c.m_142582_(sp));
		// Any number of witnesses adds exactly one point. Example: a punch worth 1 seen by three
		// citizens adds 2. The alert deadline also makes the chase run even while the score is
		// below WANTED_AT.
		if (!witnesses.isEmpty()) {
			amount += 1;
			d.m_128356_(ALERT, sp.m_9236_().m_46467_() + ALERT_TICKS);
			// Only the first witness in the list plays the call sound.
			CityLawCore.Citizen witness = witnesses.get(0);
			witness.m_9236_().m_5594_(null, witness.m_20183_(), SoundEvents.f_12507_,
					SoundSource.NEUTRAL, 1.2F, 1.0F);
			sp.m_213846_(Component.m_237113_("A citizen witnessed it and called the police (witnesses: "
					+ witnesses.size() + ")").m_130940_(ChatFormatting.RED));
		}
		int before = d.m_128451_(CRIME);
		int after = before + amount;
		d.m_128405_(CRIME, after);
		// The wanted message fires only when the score crosses the threshold. Example: 2 → 4
		// announces it, while 3 → 4 only shows the score on the action bar.
		if (before < WANTED_AT && after >= WANTED_AT) {
			sp.m_213846_(Component.m_237113_("You are wanted. The police are after you.")
					.m_130940_(ChatFormatting.RED));
			sp.m_9236_().m_5594_(null, sp.m_20183_(), SoundEvents.f_11699_, SoundSource.PLAYERS, 1.0F, 0.7F);
		} else {
			sp.m_5661_(Component.m_237113_("Crime score " + after).m_130940_(ChatFormatting.GRAY), true);
		}
	}

	@Mod.EventBusSubscriber(modid = MODID)
	public static class CrimeEvents {

		// citizens and villagers are protected; harming an assassin is no crime
		private static boolean isProtected(Object entity) {
			// Assassins are a Citizen subclass, so they are excluded explicitly before the
			// Villager case is checked.
			return (entity instanceof CityLawCore.Citizen && !(entity instanceof CityLawCore.Assassin))
					|| entity instanceof Villager;
		}

		@SubscribeEvent
		public static void onHurt(LivingHurtEvent event) {
			// Each hit by a player on a protected entity adds 1, plus a witness bonus; a kill adds
			// a separate 7 through onDeath.
			if (event.getSource().m_7639_() instanceof Player player
					&& isProtected(event.getEntity())) {
				addCrime(player, 1);
			}
		}

		@SubscribeEvent(priority = EventPriority.HIGHEST)
		public static void onHurtWhileHeld(LivingHurtEvent event) {
			// Runs at HIGHEST priority so citizen damage to a cuffed player is cancelled before
			// other handlers act on it.
			if (!(event.getEntity() instanceof Player player)) return;
			if (!isCuffed(player)) return;
			if (event.getSource().m_7639_() instanceof CityLawCore.Citizen) {
				event.setCanceled(true);   // in custody: citizens cannot finish you off
			}
		}

		@SubscribeEvent(priority = EventPriority.HIGHEST)
		public static void onAttackWhileHeld(LivingAttackEvent event) {
			if (!(event.getEntity() instanceof Player player)) return;
			if (!isCuffed(player)) return;
			// Besides cancelling the attack, the citizen's target is cleared so it stops pursuing
			// the prisoner.
			if (event.getSource().m_7639_() instanceof CityLawCore.Citizen attacker) {
				attacker.m_6710_(null);
				event.setCanceled(true);   // the attacking citizen stands down
			}
		}

		// burning city property = serious crime
		@SubscribeEvent
		public static void onPlaceFire(BlockEvent.EntityPlaceEvent event) {
			if (!(event.getEntity() instanceof Player player)) return;
			// Placing this block costs 3, plus one more if a citizen witnesses it.
			if (event.getPlacedBlock().m_60713_(Blocks.f_50083_)) {
				addCrime(player, 3);
				player.m_213846_(Component.m_237113_("Arson is a serious crime.").m_130940_(ChatFormatting.RED));
			}
		}

		@SubscribeEvent
		public static void onDeath(LivingDeathEvent event) {
			if (event.getSource().m_7639_() instanceof Player player
					&& isProtected(event.getEntity())) {
				// A kill of a protected entity adds 7, and another point when witnessed.
				addCrime(player, 7);
			}
		}
	}

	/** While restrained the player is a prisoner: no attacking, no blocks, no items. */
	@Mod.EventBusSubscriber(modid = MODID)
	public static class RestraintEvents {

		@SubscribeEvent(priority = EventPriority.HIGHEST)
		public static void onAttack(AttackEntityEvent e) {
			if (isCuffed(e.getEntity())) e.setCanceled(true);
		}

		@SubscribeEvent(priority = EventPriority.HIGHEST)
		public static void onLeftClick(PlayerInteractEvent.LeftClickBlock e) {
			if (isCuffed(e.getEntity())) e.setCanceled(true);
		}

		@SubscribeEvent(priority = EventPriority.HIGHEST)
		public static void onBreak(BlockEvent.BreakEvent e) {
			// The early return means a cuffed player breaking a cash stack is neither allowed nor
			// charged. ServiceEvents.onExtinguish also listens to this event and, by Forge's
			// default, does not receive cancelled events.
			if (isCuffed(e.getPlayer())) {
				e.setCanceled(true);
				return;
			}
			// breaking a cash stack = bank robbery
			if (e.getState().m_60713_(CityLawCore.CASH_STACK)
					&& !e.getPlayer().m_150110_().f_35937_) {
				addCrime(e.getPlayer(), 5);
				e.getPlayer().m_213846_(Component.m_237113_("The bank alarm goes off.").m_130940_(ChatFormatting.RED));
			}
		}

		@SubscribeEvent(priority = EventPriority.HIGHEST)
		public static void onUseItem(PlayerInteractEvent.RightClickItem e) {
			// FAIL as the cancellation result tells the game the use did not happen.
			if (isCuffed(e.getEntity())) {
				e.setCanceled(true);
				e.setCancellationResult(InteractionResult.FAIL);
			}
		}

		@SubscribeEvent(priority = EventPriority.HIGHEST)
		public static void onStartUsingItem(LivingEntityUseItemEvent.Start e) {
			if (e.getEntity() instanceof Player p && isCuffed(p)) e.setCanceled(true);
		}

		// bed escape or punishment labour
		@SubscribeEvent(priority = EventPriority.HIGHEST)
		public static void onRightClickBlock(PlayerInteractEvent.RightClickBlock e) {
			Player player = e.getEntity();
			if (!isCuffed(player)) return;
			// Every block right-click by a cuffed player is cancelled first; the jail-only escape
			// and labour logic below runs on top of that.
			e.setCanceled(true);
			e.setCancellationResult(InteractionResult.FAIL);
			if (!(player instanceof ServerPlayer sp) || !"jail".equals(state(sp))) return;
			CompoundTag d = data(sp);
			// anything but a cauldron: only a bed can lead out
			if (!sp.m_9236_().m_8055_(e.getPos()).m_60713_(Blocks.f_50256_)
					&& !sp.m_9236_().m_8055_(e.getPos()).m_60713_(Blocks.f_152476_)) {
				// Solitary prisoners cannot use the bed route at all.
				if (d.m_128471_(SOLITARY)) {
					sp.m_5661_(Component.m_237113_("The alloy walls have no gap to slip through.")
							.m_130940_(ChatFormatting.DARK_GRAY), true);
					return;
				}
				BlockState here = sp.m_9236_().m_8055_(e.getPos());
				// Right-clicking anything other than a bed does nothing further.
				if (!(here.m_60734_() instanceof BedBlock)) return;
				// the escape tunnel: a cauldron anywhere in the room
				BlockPos cauldron = scanFor(sp.m_284548_(), e.getPos(),
						Blocks.f_50256_, 8, 4);
				if (cauldron == null) {
					sp.m_5661_(Component.m_237113_("There is no way out of this room.")
							.m_130940_(ChatFormatting.DARK_GRAY), true);
					return;
				}
				// drop into the tunnel two blocks below the cauldron
				sp.m_6021_(cauldron.m_123341_() + 0.5, cauldron.m_123342_() - 2, cauldron.m_123343_() + 0.5);
				sp.m_213846_(Component.m_237113_("A tunnel leads down beneath the floor...")
						.m_130940_(ChatFormatting.DARK_GREEN));
				return;
			}
			// punishment labour at the cauldron shortens the sentence
			long now = sp.m_9236_().m_46467_();
			// LABOR_AT holds the earliest game time the next round is allowed.
			if (now < d.m_128454_(LABOR_AT)) {
				sp.m_5661_(Component.m_237113_("Catch your breath first...")
						.m_130940_(ChatFormatting.DARK_GRAY), true);
				return;
			}
			// The 60-tick cooldown allows at most one round every 3 s.
			d.m_128356_(LABOR_AT, now + LABOR_COOLDOWN);
			int reward = d.m_128471_(SOLITARY) ? LABOR_REWARD / 2 : LABOR_REWARD;
			// Example: 500 ticks left becomes 460, or 480 in solitary. The message divides by 20,
			// so it reports 2 s or 1 s off.
			int left = Math.max(0, d.m_128451_(JAIL) - reward);
			d.m_128405_(JAIL, left);
			sp.m_284548_().m_5594_(null, e.getPos(), SoundEvents.f_11781_, SoundSource.BLOCKS, 0.6F, 1.2F);
			sp.m_5661_(Component.m_237113_("Labour — sentence reduced by " + (reward / 20)
					+ "s (remaining " + (left / 20) + "s)").m_130940_(ChatFormatting.GREEN), true);
			// Finishing the sentence by labour counts as a full release, including the trip home.
			if (left <= 0) release(sp, d, true);
		}
	}

	@Mod.EventBusSubscriber(modid = MODID)
	public static class Ticking {

		@SubscribeEvent
		public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
			// Handles only the END phase and only server players, so each player is processed once
			// per server tick.
			if (event.phase != TickEvent.Phase.END) return;
			if (!(event.player instanceof ServerPlayer sp) || sp.m_9236_().f_46443_) return;
			CompoundTag d = data(sp);
			String state = d.m_128461_(STATE);
			// m_5833_ players exit here regardless of state, so none of their timers advance.
			if (sp.m_5833_()) return;

			if (state.isEmpty()) {
				// The chase runs for a score of at least 3, or for 60 s after a witnessed offence
				// even at a lower score.
				boolean alerted = d.m_128454_(ALERT) > sp.m_9236_().m_46467_();
				if (d.m_128451_(CRIME) >= WANTED_AT || alerted) {
					if (sp.f_19797_ % 10 == 0) chase(sp);
				}
				// crime score decays: every 60s free of trouble clears 1 point
				if (sp.f_19797_ % 200 == 0) decayCrime(sp, d);
			} else if (state.equals("escort")) {
				escortTick(sp, d);
			} else if (state.equals("trial")) {
				if (sp.f_19797_ % 10 == 0) calmEscorts(sp);
				holdAtStand(sp, d);
				if (sp.f_19797_ % 40 == 0) applyRestraint(sp, d.m_128471_(ROPE));
				// TRIAL starts at 300 and drops by one each tick, so the stage lines fire 3 s in
				// (240 left) and 7.5 s in (150 left).
				int left = d.m_128451_(TRIAL) - 1;
				d.m_128405_(TRIAL, left);
				// The countdown shows 14 s down to 1 s; the left > 0 guard skips a 0 s line on the
				// verdict tick.
				if (left % 20 == 0 && left > 0) {
					sp.m_5661_(Component.m_237113_("Trial in progress... " + (left / 20) + "s")
							.m_130940_(ChatFormatting.YELLOW), true);
				}
				// the trial unfolds in stages
				if (left == 240) {
					sp.m_213846_(Component.m_237113_("Judge: The defendant may speak.").m_130940_(ChatFormatting.WHITE));
				} else if (left == 150) {
					sp.m_213846_(Component.m_237113_("Judge: I will review the evidence.").m_130940_(ChatFormatting.WHITE));
				}
				// verdict replaces the state, so the next tick is handled by the fine or jail
				// branch.
				if (left <= 0) verdict(sp);
			} else if (state.equals("fine")) {
				// The fine phase keeps the player pinned to the stand just like the trial.
				holdAtStand(sp, d);
				if (sp.f_19797_ % 40 == 0) applyRestraint(sp, d.m_128471_(ROPE));
				fineTick(sp, d);
			} else if (state.equals("jail")) {
				// In jail, citizens are calmed every 20 ticks instead of every 10 as during the
				// trial.
				if (sp.f_19797_ % 20 == 0) calmEscorts(sp);
				jailTick(sp, d);
			}
		}

		private static void chase(ServerPlayer sp) {
			// Players for whom either check here is true are never chased.
			if (sp.m_5833_() || sp.m_7500_()) return;
			if (inHideout(sp)) {
				// near a contract table the police lose track of you
				if (sp.f_19797_ % 100 == 0) {
					sp.m_5661_(Component.m_237113_("Hidden in the safehouse — the police cannot find you")
							.m_130940_(ChatFormatting.DARK_GREEN), true);
				}
				return;
			}
			// Every living officer within 24 blocks of the player's box looks at the player and
			// moves toward them; the loop ends at the first arrest.
			for (CityLawCore.Police police : sp.m_9236_().m_45976_(CityLawCore.Police.class, sp.m_20191_().m_82400_(24.0))) {
				if (!police.m_6084_()) continue;
				police.m_21563_().m_24960_(sp, 30.0F, 30.0F);
				// The value is compared to squared limits: 4.0 means within 2 blocks, and 12 × 12
				// means within 12 blocks.
				double distance = police.m_20280_(sp);
				if (distance <= 4.0) {
					// The court search is centred on the officer. If no stand is found, the state
					// stays empty and a later chase tick can try to arrest again.
					arrest(sp, police.m_20183_());
					return;                         // arrested: the escort takes over
				}
				// The taser fires at most once every 60 ticks per officer, only within 12 blocks
				// and only when the officer's sensing check passes.
				if (distance <= 12.0 * 12.0 && sp.f_19797_ % 60 == 0
						&& police.m_21574_().m_148306_(sp)) {
					CityLawCore.fireTaser(police, sp);
				}
				police.m_21573_().m_5624_(sp, 1.15);
			}
		}
	}

	/**
	 * Callers repeat this every 40 ticks with a 200-tick duration, so the effects never lapse
	 * while the state lasts. The rope branch uses a very high amplifier with hidden particles; the
	 * other branch shows icons.
	 */
	private static void applyRestraint(ServerPlayer sp, boolean rope) {
		if (rope) {
			// rope binding: jumping and walking fully blocked
			sp.m_7292_(new MobEffectInstance(MobEffects.f_19603_, 200, 224, false, false, false));
			sp.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 200, 224, false, false, false));
		} else {
			sp.m_7292_(new MobEffectInstance(MobEffects.f_19599_, 200, 2, false, false, true));
			sp.m_7292_(new MobEffectInstance(MobEffects.f_19613_, 200, 1, false, false, true));
		}
	}

	/** Confiscate armour on arrest; give it back when the player is let go. */
	private static void storeGear(ServerPlayer sp) {
		CompoundTag d = data(sp);
		// A second arrest while gear is still stored keeps the first snapshot rather than
		// overwriting it with the now empty slots.
		if (d.m_128441_(GEAR)) return;                // already stored
		ListTag stored = new ListTag();
		Inventory inv = sp.m_150109_();
		for (int slot = 0; slot < inv.f_35975_.size(); slot++) {
			ItemStack stack = inv.f_35975_.get(slot);
			CompoundTag entry = new CompoundTag();
			entry.m_128405_("Slot", slot);
			stack.m_41739_(entry);
			stored.add(entry);
			inv.f_35975_.set(slot, ItemStack.f_41583_);
		}
		d.m_128365_(GEAR, stored);
		sp.m_213846_(Component.m_237113_("Your armour has been confiscated. It will be returned on release.")
				.m_130940_(ChatFormatting.GRAY));
	}

	private static void restoreGear(ServerPlayer sp) {
		CompoundTag d = data(sp);
		if (!d.m_128441_(GEAR)) return;
		// Type 10 is the NBT compound id, matching the entries written by storeGear.
		ListTag stored = d.m_128437_(GEAR, 10);
		Inventory inv = sp.m_150109_();
		for (int i = 0; i < stored.size(); i++) {
			CompoundTag entry = stored.m_128728_(i);
			ItemStack stack = ItemStack.m_41712_(entry);
			// Empty entries saved from empty slots are skipped.
			if (stack.m_41619_()) continue;
			int slot = entry.m_128451_("Slot");
			// An item goes back to its old slot only if that slot is empty again; otherwise it is
			// added to the inventory, and if that fails it is dropped at the player.
			if (slot >= 0 && slot < inv.f_35975_.size() && inv.f_35975_.get(slot).m_41619_()) {
				inv.f_35975_.set(slot, stack);
			} else if (!inv.m_36054_(stack)) {
				sp.m_36176_(stack, false);
			}
		}
		// Removing the key lets the next arrest store gear again.
		d.m_128473_(GEAR);
		sp.m_213846_(Component.m_237113_("Your confiscated belongings have been returned.")
				.m_130940_(ChatFormatting.GREEN));
	}

	/** The player stands on the stand and cannot leave; strays are put back. */
	private static void holdAtStand(ServerPlayer sp, CompoundTag d) {
		// The 60-tick effects are reapplied every tick, so they stay on for as long as the stand
		// phase lasts.
		sp.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 60, 224, false, false, false));
		sp.m_7292_(new MobEffectInstance(MobEffects.f_19603_, 60, 224, false, false, false));
		// STAND is written by deliverToCourt; without it only the effects apply.
		if (!d.m_128441_(STAND)) return;
		BlockPos stand = BlockPos.m_122022_(d.m_128454_(STAND));
		double dx = sp.m_20185_() - (stand.m_123341_() + 0.5);
		double dz = sp.m_20189_() - (stand.m_123343_() + 0.5);
		// Allows 1.5 blocks of horizontal drift, or one block below the stand. Example: standing 2
		// blocks off on x gives 4 > 2.25, so the player is put back on top of the stand.
		if (dx * dx + dz * dz > 1.5 * 1.5 || sp.m_20186_() < stand.m_123342_() - 1) {
			sp.m_20334_(0, 0, 0);
			sp.m_6021_(stand.m_123341_() + 0.5, stand.m_123342_() + 1.0, stand.m_123343_() + 0.5);
		}
	}

	// ─── The escort: police walk you to the courthouse on foot ──────────────

	/** Citizens forget you while you are in custody: they will not interfere. */
	private static void calmEscorts(ServerPlayer sp) {
		// Only citizens within 32 blocks that currently target this player are reset; others are
		// left alone.
		for (CityLawCore.Citizen npc : sp.m_9236_().m_45976_(CityLawCore.Citizen.class, sp.m_20191_().m_82400_(32.0))) {
			if (npc.m_5448_() == sp) {
				npc.m_6710_(null);
				npc.m_6703_(null);
				npc.m_6598_(null);
			}
		}
	}

	/**
	 * Unlike the rope branch of applyRestraint, the third effect here has amplifier 1, so the
	 * prisoner can still walk behind the officer.
	 */
	private static void applyEscortRestraint(ServerPlayer sp) {
		// handcuffs: mining fatigue, weakness and mild slowness
		sp.m_7292_(new MobEffectInstance(MobEffects.f_19599_, 200, 2, false, false, true));
		sp.m_7292_(new MobEffectInstance(MobEffects.f_19613_, 200, 1, false, false, true));
		sp.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 200, 1, false, false, false));
	}

	/**
	 * Removes all four effects that the restraint methods apply, whichever branch was used.
	 */
	private static void clearRestraint(ServerPlayer sp) {
		sp.m_21195_(MobEffects.f_19603_);
		sp.m_21195_(MobEffects.f_19597_);
		sp.m_21195_(MobEffects.f_19599_);
		sp.m_21195_(MobEffects.f_19613_);
	}

	/** At night an assassin now and then spawns near players in populated areas. */
	@Mod.EventBusSubscriber(modid = MODID)
	public static class AssassinSpawner {
		@SubscribeEvent
		public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
			if (event.phase != TickEvent.Phase.END) return;
			if (!(event.player instanceof ServerPlayer sp)) return;
			// An attempt happens every 300 ticks of this player's tick count, that is every 15 s
			// per player.
			if (sp.f_19797_ % 300 != 0) return;
			ServerLevel level = sp.m_284548_();
			if (level.m_46461_()) return;                       // assassins come out at night
			// A spawn goes ahead when the random value is 0.55 or less, so about 55% of night
			// attempts continue.
			if (level.m_213780_().m_188501_() > 0.55F) return; // skipped 45% of the time
			// only where at least three citizens live and fewer than five assassins roam
			List<CityLawCore.Citizen> locals = level.m_45976_(CityLawCore.Citizen.class,
					sp.m_20191_().m_82400_(40.0));
			// Assassins are Citizens too, so the list size minus the non-assassins gives the
			// assassin count.
			long citizens = locals.stream().filter(c -> !(c instanceof CityLawCore.Assassin)).count();
			long assassins = locals.size() - citizens;
			if (citizens < 3 || assassins >= 5) return;
			// spawn 20 to 32 blocks away from the player
			double angle = level.m_213780_().m_188500_() * Math.PI * 2.0;
			// The angle is uniform around the player and the distance falls between 20 and 32
			// blocks.
			double distance = 20.0 + level.m_213780_().m_188500_() * 12.0;
			BlockPos spot = BlockPos.m_274561_(sp.m_20185_() + Math.cos(angle) * distance,
					sp.m_20186_(), sp.m_20189_() + Math.sin(angle) * distance);
			// The spawn height is moved to the surface of that column, so the player's own height
			// only picks the column.
			spot = level.m_5452_(Heightmap.Types.WORLD_SURFACE, spot);
			CityLawCore.Assassin assassin = CityLawCore.ASSASSIN.m_20615_(level);
			// Creating the entity can return null, in which case nothing spawns.
			if (assassin == null) return;
			assassin.m_7678_(spot.m_123341_() + 0.5, spot.m_123342_(), spot.m_123343_() + 0.5,
					level.m_213780_().m_188501_() * 360.0F, 0.0F);
			level.m_7967_(assassin);
		}
	}

	// ─── Community service: fires to put out, donations to make ─────────────

	/** Redeem community-service points toward clearing your record. */
	public static void communityService(ServerPlayer sp, int points, String reason) {
		// Redemption does nothing at score 0 and never goes below 0. Example: score 2 with 1 point
		// gives 1. LAST_CRIME is left untouched.
		CompoundTag d = data(sp);
		int crime = d.m_128451_(CRIME);
		if (crime <= 0) return;
		int after = Math.max(0, crime - points);
		d.m_128405_(CRIME, after);
		sp.m_5661_(Component.m_237113_(reason + " — crime score " + after)
				.m_130940_(ChatFormatting.GREEN), true);
		if (after == 0) {
			sp.m_213846_(Component.m_237113_("Your record has been cleared.").m_130940_(ChatFormatting.GREEN));
		}
	}

	@Mod.EventBusSubscriber(modid = MODID)
	public static class ServiceEvents {

		/** Punch out (break) three fire blocks = one point. */
		@SubscribeEvent
		public static void onExtinguish(BlockEvent.BreakEvent event) {
			if (!(event.getPlayer() instanceof ServerPlayer sp)) return;
			if (!event.getState().m_60713_(Blocks.f_50083_)) return;
			CompoundTag d = data(sp);
			// The counter keeps growing and is never reset. Every third break calls
			// communityService, and at score 0 that call does nothing, so the point is not saved
			// up.
			int put = d.m_128451_("citylaw_fires") + 1;
			d.m_128405_("citylaw_fires", put);
			if (put % 3 == 0) communityService(sp, 1, "Put out a fire");
		}

		/** Sneak-interact a citizen with 4 cash = donation point. */
		@SubscribeEvent
		public static void onDonate(PlayerInteractEvent.EntityInteract event) {
			if (!(event.getEntity() instanceof ServerPlayer sp)) return;
			if (!sp.m_6144_() || isCuffed(sp)) return;
			if (!(event.getTarget() instanceof CityLawCore.Citizen citizen)) return;
			if (citizen instanceof CityLawCore.Assassin) return;
			ItemStack held = sp.m_21205_();
			// The donation needs the player sneaking and not cuffed, a non-assassin citizen as
			// target, and at least 4 cash held in the main hand.
			if (!held.m_150930_(CityLawCore.CASH) || held.m_41613_() < 4) return;
			held.m_41774_(4);
			citizen.m_9236_().m_5594_(null, citizen.m_20183_(),
					SoundEvents.f_12509_, SoundSource.NEUTRAL, 1.0F, 1.1F);
			communityService(sp, 1, "Donated to a citizen");
			// Cancelling with SUCCESS stops the citizen's normal interaction from also running.
			event.setCanceled(true);
			event.setCancellationResult(InteractionResult.SUCCESS);
		}
	}

	/** Crime score fades with time once you stay out of trouble: -1 per minute. */
	private static final int DECAY_INTERVAL = 60 * 20;   // 1 minute
	/**
	 * Example: an offence at game time 1000 blocks decay until 3400; with 6 points, one point goes
	 * then and the next no sooner than 1200 ticks later.
	 */
	private static final int DECAY_DELAY = 120 * 20;     // 2 minutes of calm after any crime

	/**
	 * Called every 200 ticks from the free branch, so each decay lands on the first check after
	 * both delays have passed.
	 */
	private static void decayCrime(ServerPlayer sp, CompoundTag d) {
		int crime = d.m_128451_(CRIME);
		if (crime <= 0) return;
		long now = sp.m_9236_().m_46467_();
		if (now - d.m_128454_(LAST_CRIME) < DECAY_DELAY) return;   // still "hot"
		// A missing decay timestamp reads as an old time, so the first eligible check decays right
		// away.
		if (now - d.m_128454_("citylaw_decay") < DECAY_INTERVAL) return;
		d.m_128356_("citylaw_decay", now);
		d.m_128405_(CRIME, crime - 1);
		int after = crime - 1;
		if (after == 0) {
			sp.m_213846_(Component.m_237113_("Your record has been cleared.").m_130940_(ChatFormatting.GREEN));
		} else if (after % 5 == 0 || after < WANTED_AT) {
			sp.m_5661_(Component.m_237113_("Crime score " + after + " — reduced over time")
					.m_130940_(ChatFormatting.GRAY), true);
		}
	}

	/** A contract table nearby = a hideout where the police do not look. */
	public static boolean inHideout(ServerPlayer sp) {
		if (sp.m_20186_() > 44) return false;   // hideouts only count below y=44
		BlockPos base = sp.m_20183_();
		BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();
		for (int x = -5; x <= 5; x++) {
			for (int y = -3; y <= 3; y++) {
				for (int z = -5; z <= 5; z++) {
					cursor.m_122178_(base.m_123341_() + x, base.m_123342_() + y, base.m_123343_() + z);
					if (sp.m_9236_().m_8055_(cursor).m_60713_(CityLawCore.CONTRACT_TABLE)) return true;
				}
			}
		}
		return false;
	}

	// ─── Arrest, escort, trial, verdict ─────────────────────────────────────

	public static void arrest(ServerPlayer sp, BlockPos around) {
		ServerLevel level = sp.m_284548_();
		// Searches around the given position, which is the officer's during a chase. With no stand
		// found, nothing about the player is changed.
		BlockPos stand = findCourtStand(level, around);
		if (stand == null) {
			sp.m_213846_(Component.m_237113_("No courthouse nearby — the arrest was cancelled.")
					.m_130940_(ChatFormatting.GRAY));
			return;
		}
		CompoundTag d = data(sp);
		// Scores of 30 and above are roped; below that the player is handcuffed.
		boolean rope = d.m_128451_(CRIME) >= ROPE_AT;
		// HOME is the arrest position, packed as a long; release sends the player back there.
		d.m_128356_(HOME, sp.m_20183_().m_121878_());
		d.m_128359_(STATE, "escort");
		d.m_128405_(ESCORT, ESCORT_TICKS);
		d.m_128405_(ESCORT_DIST, 0);
		d.m_128405_(ESCORT_STALL, 0);
		// TRIAL is also reset by deliverToCourt, so the value set here only matters if the trial
		// state is reached some other way.
		d.m_128405_(TRIAL, TRIAL_TICKS);
		d.m_128379_(ROPE, rope);
		storeGear(sp);
		applyRestraint(sp, rope);
		level.m_5594_(null, sp.m_20183_(), SoundEvents.f_11745_, SoundSource.PLAYERS, 1.0F, 0.8F);
		sp.m_213846_(Component.m_237113_(rope
				? "Classed as a felon — bound with rope and dragged to the courthouse."
				: "You are under arrest. Handcuffed and taken to the courthouse.").m_130940_(ChatFormatting.RED));
		sp.m_5661_(Component.m_237113_("Being escorted by police...").m_130940_(ChatFormatting.YELLOW), true);
	}

	/**
	 * Runs every tick while the state is escort, moving the prisoner toward the stand through the
	 * nearest officer.
	 */
	private static void escortTick(ServerPlayer sp, CompoundTag d) {
		ServerLevel level = sp.m_284548_();
		calmEscorts(sp);
		int left = d.m_128451_(ESCORT) - 1;
		d.m_128405_(ESCORT, left);
		if (sp.f_19797_ % 40 == 0) applyEscortRestraint(sp);
		// Looked up again each tick from the player's current position; within 96 blocks this
		// usually returns the cached stand without scanning.
		BlockPos stand = findCourtStand(level, sp.m_20183_());
		// With no stand, deliverToCourt searches once more and cancels the arrest if that fails
		// too; on a timeout the van note is shown.
		if (stand == null || left <= 0) {
			deliverToCourt(sp, d, stand, left <= 0 ? "A patrol van arrived and took you to the courthouse." : null);
			return;
		}
		if (sp.m_20183_().m_123331_(stand) <= ARRIVE_DISTANCE * ARRIVE_DISTANCE) {
			deliverToCourt(sp, d, stand, null);
			return;
		}
		// no officer nearby: another patrol takes over
		List<CityLawCore.Police> cops = level.m_45976_(CityLawCore.Police.class, sp.m_20191_().m_82400_(16.0));
		if (cops.isEmpty()) {
			deliverToCourt(sp, d, stand, "Handed over to another patrol and taken to the courthouse.");
			return;
		}
		// Sorting by distance to the player picks the closest officer to lead the walk.
		cops.sort(Comparator.comparingDouble(sp::m_20280_));
		CityLawCore.Police cop = cops.get(0);
		cop.m_6710_(null);               // no attacking the prisoner

		if (sp.f_19797_ % 10 == 0) {      // walk re-plans are rate-limited
			// If this path request reports failure, the officer is sent 12 blocks along the flat
			// direction to the stand at its own height instead.
			if (!cop.m_21573_().m_26519_(stand.m_123341_() + 0.5, stand.m_123342_() + 1.0, stand.m_123343_() + 0.5, 0.85)) {
				// no full path: head 12 blocks in the stand's direction
				Vec3 toward = new Vec3(stand.m_123341_() + 0.5 - cop.m_20185_(), 0, stand.m_123343_() + 0.5 - cop.m_20189_());
				// Guards against normalising a zero vector when the officer already stands over
				// the stand's column.
				if (toward.m_82556_() > 1.0E-4) {
					Vec3 ahead = cop.m_20182_().m_82549_(toward.m_82541_().m_82490_(12.0));
					cop.m_21573_().m_26519_(ahead.f_82479_, cop.m_20186_(), ahead.f_82481_, 0.85);
				}
			}
		}
		// the prisoner is pulled to a spot 2 blocks behind the officer
		cop.m_21563_().m_24960_(sp, 30.0F, 30.0F);
		// The follow point is two units against the vector read from the officer.
		Vec3 behind = cop.m_20182_().m_82546_(cop.m_20154_().m_82490_(2.0));
		Vec3 pull = behind.m_82546_(sp.m_20182_());
		double distance = pull.m_82553_();
		// Beyond 6 blocks the prisoner is teleported to the follow point at the officer's height.
		// Between 1.2 and 6 blocks they are pushed at min(0.17, distance × 0.1): 0.15 at 1.5
		// blocks, capped at 0.17 from 1.7 blocks on.
		if (distance > 6.0) {
			sp.m_20334_(0, 0, 0);
			sp.m_6021_(behind.f_82479_, cop.m_20186_(), behind.f_82481_);
			return;
		} else if (distance > 1.2) {
			// gentle pull toward that spot
			Vec3 step = pull.m_82541_().m_82490_(Math.min(0.17, distance * 0.1));
			sp.m_20334_(step.f_82479_, sp.m_20184_().f_82480_, step.f_82481_);
			sp.f_19864_ = true;
		}
		if (sp.f_19797_ % 20 == 0) {
			// The whole-block distance is the square root of the squared distance, rounded down.
			int blocks = (int) Math.sqrt(sp.m_20183_().m_123331_(stand));
			sp.m_5661_(Component.m_237113_("Courthouse in " + blocks + " blocks — escort in progress ("
					+ (left / 20) + "s)").m_130940_(ChatFormatting.YELLOW), true);

			// stalling check: no progress toward the courthouse
			int previous = d.m_128451_(ESCORT_DIST);
			// A check counts as a stall unless the player got at least 2 blocks closer. Example:
			// 50 then 49 stalls, 50 then 48 resets. A stored 0 skips the first check after a
			// reset.
			if (previous > 0 && blocks >= previous - 1) {
				int stall = d.m_128451_(ESCORT_STALL) + 1;
				d.m_128405_(ESCORT_STALL, stall);
				// On the fifth straight stall (5 s) the pair is moved onto a street if one is
				// found, and the counters restart.
				if (stall == 5) {
					// dragged out into the street before the final walk
					BlockPos street = findStreet(sp);
					if (street != null) {
						sp.m_6021_(street.m_123341_() + 0.5, street.m_123342_(), street.m_123343_() + 0.5);
						cop.m_6021_(street.m_123341_() + 1.5, street.m_123342_(), street.m_123343_() + 0.5);
						d.m_128405_(ESCORT_STALL, 0);
						d.m_128405_(ESCORT_DIST, 0);
						sp.m_213846_(Component.m_237113_("You are dragged out into the street.")
								.m_130940_(ChatFormatting.GRAY));
						return;
					}
				}
				// Reaching 15 is only possible when the street move at 5 found nothing, since a
				// success resets the count.
				if (stall >= 15) {              // 15 s of nothing: a van takes over
					deliverToCourt(sp, d, stand, "A patrol van arrived and took you to the courthouse.");
					return;
				}
			} else {
				d.m_128405_(ESCORT_STALL, 0);
			}
			d.m_128405_(ESCORT_DIST, blocks);
		}
	}

	/** A free spot on the street grid near the player, at y=46. */
	private static BlockPos findStreet(ServerPlayer sp) {
		BlockPos base = sp.m_20183_();
		// streets are the first 6 blocks of every 48-block grid cell: scan outward
		// for the nearest such spot with two blocks of air
		for (int radius = 4; radius <= 40; radius += 4) {
			for (int x = -radius; x <= radius; x += 2) {
				for (int z = -radius; z <= radius; z += 2) {
					int wx = base.m_123341_() + x;
					int wz = base.m_123343_() + z;
					// floorMod keeps negative coordinates on the same grid; x = -1 maps to CELL -
					// 1.
					boolean road = Math.floorMod(wx, CityLawWorldGen.CELL) < CityLawWorldGen.ROAD
							|| Math.floorMod(wz, CityLawWorldGen.CELL) < CityLawWorldGen.ROAD;
					if (road) {
						// Only the height just above GROUND is tested, and it needs two free
						// blocks for the player.
						BlockPos spot = new BlockPos(wx, CityLawWorldGen.GROUND + 1, wz);
						if (sp.m_9236_().m_8055_(spot).m_60795_()
								&& sp.m_9236_().m_8055_(spot.m_7494_()).m_60795_()) {
							return spot;
						}
					}
				}
			}
		}
		return null;
	}

	private static void deliverToCourt(ServerPlayer sp, CompoundTag d, BlockPos stand, String note) {
		ServerLevel level = sp.m_284548_();
		// A null stand from escortTick gets one more search before giving up.
		if (stand == null) stand = findCourtStand(level, sp.m_20183_());
		if (stand == null) {
			sp.m_213846_(Component.m_237113_("No courthouse found — the arrest was cancelled.")
					.m_130940_(ChatFormatting.GRAY));
			// A cancelled arrest clears effects, returns gear and frees the player. The crime
			// score stays, so chasing resumes on later ticks.
			clearRestraint(sp);
			restoreGear(sp);
			d.m_128359_(STATE, "");
			return;
		}
		if (note != null) sp.m_213846_(Component.m_237113_(note).m_130940_(ChatFormatting.GRAY));
		d.m_128359_(STATE, "trial");
		d.m_128405_(TRIAL, TRIAL_TICKS);
		// The stand is stored packed so holdAtStand can keep the player on it through the trial
		// and fine phases.
		d.m_128356_(STAND, stand.m_121878_());
		sp.m_20334_(0, 0, 0);
		// The player is placed one block above the stand with pitch reset and yaw kept.
		sp.m_8999_(level, stand.m_123341_() + 0.5, stand.m_123342_() + 1.0, stand.m_123343_() + 0.5, sp.m_146908_(), 0.0F);
		level.m_5594_(null, stand, SoundEvents.f_12055_, SoundSource.BLOCKS, 0.8F, 1.2F);
		sp.m_213846_(Component.m_237113_("You have arrived at the courthouse. The trial begins.")
				.m_130940_(ChatFormatting.GOLD));
	}

	// ─── Verdict: fine or prison ────────────────────────────────────────────

	private static void verdict(ServerPlayer sp) {
		CompoundTag d = data(sp);
		int crime = d.m_128451_(CRIME);
		int escapes = d.m_128451_(ESCAPES);
		// Example: score 8 with no escapes gives 800 ticks (40 s), but 8 ≤ 10 turns it into a fine
		// of 48. Score 25 with one escape gives 5000 ticks, 250 s in jail.
		int sentence = Math.min(MAX_SENTENCE, crime * TICKS_PER_POINT * (1 + escapes));
		sp.m_213846_(Component.m_237113_("─────── VERDICT ───────").m_130940_(ChatFormatting.GOLD));
		sp.m_213846_(Component.m_237113_("  Violence against citizens — crime score " + crime).m_130940_(ChatFormatting.WHITE));
		if (escapes > 0) {
			sp.m_213846_(Component.m_237113_("  Prior escapes: " + escapes + " — sentence increased")
					.m_130940_(ChatFormatting.RED));
		}
		if (crime >= SOLITARY_AT) {
			sp.m_213846_(Component.m_237113_("  Felony — solitary confinement in the alloy cell, restraints stay on")
					.m_130940_(ChatFormatting.RED));
		}
		sp.m_213846_(Component.m_237113_("  Sentence: " + (sentence / 20) + "s").m_130940_(ChatFormatting.YELLOW));
		// Scores up to 10 are fined and the displayed sentence goes unused. A score of 0, for
		// example after an arrest by command, gives a fine of 0.
		if (crime <= FINE_AT) {
			int fine = crime * FINE_PER_POINT;
			d.m_128405_(FINE, fine);
			d.m_128359_(STATE, "fine");
			// TRIAL is reused as the fine countdown: 200 ticks, 10 s.
			d.m_128405_(TRIAL, FINE_WINDOW);
			sp.m_213846_(Component.m_237113_("  Minor offence — payable by fine: " + fine + " cash")
					.m_130940_(ChatFormatting.GREEN));
			sp.m_213846_(Component.m_237113_("  Press SNEAK to pay. You have 10 seconds to decide.")
					.m_130940_(ChatFormatting.WHITE));
			sp.m_213846_(Component.m_237113_("──────────────────").m_130940_(ChatFormatting.GOLD));
		} else {
			sp.m_213846_(Component.m_237113_("──────────────────").m_130940_(ChatFormatting.GOLD));
			// Solitary is chosen at score 50 and above.
			imprison(sp, sentence, crime >= SOLITARY_AT);
		}
	}

	private static void fineTick(ServerPlayer sp, CompoundTag d) {
		// Runs each tick in the fine state, alongside holdAtStand.
		int left = d.m_128451_(TRIAL) - 1;
		d.m_128405_(TRIAL, left);
		int fine = d.m_128451_(FINE);
		// The pay action is the check here, which the prompt ties to sneaking. A fine of 0 is
		// always paid in full.
		if (sp.m_6047_()) {
			int paid = takeCash(sp, fine);
			if (paid >= fine) {
				sp.m_213846_(Component.m_237113_("Fine of " + fine + " cash paid. You are released.")
						.m_130940_(ChatFormatting.GREEN));
				sp.m_284548_().m_5594_(null, sp.m_20183_(), SoundEvents.f_12509_, SoundSource.PLAYERS, 1.0F, 1.0F);
				release(sp, d, true);
			} else {
				// Example: a 30 fine with 20 cash takes 20, hands 20 back and imprisons. The
				// sentence here is score × 100 ticks, without the escape multiplier or the cap.
				if (paid > 0) giveCash(sp, paid);   // a partial payment is handed back
				sp.m_213846_(Component.m_237113_("Not enough cash (" + fine + " required). You are sent to prison.")
						.m_130940_(ChatFormatting.RED));
				imprison(sp, d.m_128451_(CRIME) * TICKS_PER_POINT, false);
			}
			return;
		}
		// The countdown shows 9 s down to 0 s; the 0 s line appears on the tick the fine expires.
		if (left % 20 == 0) {
			sp.m_5661_(Component.m_237113_("Fine " + fine + " cash — sneak to pay (" + (left / 20) + "s)")
					.m_130940_(ChatFormatting.GREEN), true);
		}
		if (left <= 0) {
			sp.m_213846_(Component.m_237113_("Fine unpaid — you are sent to prison.").m_130940_(ChatFormatting.GRAY));
			imprison(sp, d.m_128451_(CRIME) * TICKS_PER_POINT, false);
		}
	}

	/** Strip cash item stacks from the player; returns how much was taken. */
	private static int takeCash(ServerPlayer sp, int amount) {
		int taken = 0;
		Inventory inv = sp.m_150109_();
		// Walks every slot in order and stops once the amount is reached, taking part of a stack
		// when only part is needed.
		for (int i = 0; i < inv.m_6643_() && taken < amount; i++) {
			ItemStack stack = inv.m_8020_(i);
			if (stack.m_150930_(CityLawCore.CASH)) {
				int use = Math.min(stack.m_41613_(), amount - taken);
				stack.m_41774_(use);
				taken += use;
			}
		}
		return taken;
	}

	private static void giveCash(ServerPlayer sp, int amount) {
		ItemStack stack = new ItemStack(CityLawCore.CASH, amount);
		// Cash that does not fit in the inventory is dropped at the player.
		if (!sp.m_150109_().m_36054_(stack)) sp.m_36176_(stack, false);
	}

	private static void imprison(ServerPlayer sp, int sentence, boolean solitary) {
		ServerLevel level = sp.m_284548_();
		BlockPos cell = findCell(level, sp.m_20183_(), solitary);
		CompoundTag d = data(sp);
		// Without a cell the player is held at their current position; solitary is forced off and
		// the restraint is removed for now, though jailTick puts the handcuff effects back every
		// 40 ticks.
		if (cell == null) {
			// no prison built: detained on the spot, escape rules still apply
			d.m_128359_(STATE, "jail");
			d.m_128405_(JAIL, sentence);
			d.m_128356_(CELL, sp.m_20183_().m_121878_());
			// GRACE gives 100 ticks, 5 s, before the escape check starts, for example time to land
			// after the teleport.
			d.m_128405_(GRACE, 5 * 20);
			d.m_128405_(OUTSIDE, 0);
			d.m_128379_(SOLITARY, false);
			clearRestraint(sp);
			sp.m_213846_(Component.m_237113_("No prison found — you are detained on the spot. Leaving counts as escape.")
					.m_130940_(ChatFormatting.GRAY));
			return;
		}
		d.m_128359_(STATE, "jail");
		d.m_128405_(JAIL, sentence);
		d.m_128356_(CELL, cell.m_121878_());
		d.m_128405_(GRACE, 5 * 20);
		d.m_128405_(OUTSIDE, 0);
		d.m_128379_(SOLITARY, solitary);
		// The player is teleported into the bed position found by findCell; the rope flag is not
		// used in jail.
		sp.m_8999_(level, cell.m_123341_() + 0.5, cell.m_123342_(), cell.m_123343_() + 0.5, sp.m_146908_(), 0.0F);
		level.m_5594_(null, cell, SoundEvents.f_12055_, SoundSource.BLOCKS, 1.0F, 0.8F);
		sp.m_213846_(Component.m_237113_(solitary
				? "Locked in solitary. There is no way out of here."
				: "Locked in a cell. Your cuffs come off when your sentence ends.").m_130940_(ChatFormatting.GRAY));
		applyRestraint(sp, false);
	}

	private static void jailTick(ServerPlayer sp, CompoundTag d) {
		// The sentence drops by one each tick while in jail, whether or not the player is in the
		// cell.
		int left = d.m_128451_(JAIL) - 1;
		d.m_128405_(JAIL, left);

		int grace = d.m_128451_(GRACE);
		if (grace > 0) {
			d.m_128405_(GRACE, grace - 1);
		} else if (sp.f_19797_ % 10 == 0) {
			BlockPos cell = BlockPos.m_122022_(d.m_128454_(CELL));
			double dx = sp.m_20185_() - (cell.m_123341_() + 0.5);
			double dz = sp.m_20189_() - (cell.m_123343_() + 0.5);
			// Beyond 24 blocks a strike is added, and returning inside resets the count. Example:
			// standing 30 blocks away gives strikes at 10-tick intervals and escape on the fourth,
			// 2 s later.
			if (dx * dx + dz * dz > ESCAPE_DISTANCE * ESCAPE_DISTANCE) {
				int strikes = d.m_128451_(OUTSIDE) + 1;
				d.m_128405_(OUTSIDE, strikes);
				if (strikes >= 4) {      // 2 s beyond the escape distance = escape
					escape(sp, d);
					return;
				}
				sp.m_5661_(Component.m_237113_("You are leaving your cell").m_130940_(ChatFormatting.RED), true);
			} else {
				d.m_128405_(OUTSIDE, 0);
			}
		}

		if (sp.f_19797_ % 40 == 0) applyRestraint(sp, false);
		if (left % 20 == 0) {
			sp.m_5661_(Component.m_237113_("Time left: " + (left / 20) + "s").m_130940_(ChatFormatting.GRAY), true);
		}
		// Serving the full sentence releases the player and sends them home.
		if (left <= 0) release(sp, d, true);
	}

	private static void escape(ServerPlayer sp, CompoundTag d) {
		clearRestraint(sp);
		restoreGear(sp);
		// Each escape raises the multiplier of the next sentence. Example: score 20 with one
		// escape becomes 30, so the next sentence is 30 × 100 × 2 = 6000 ticks, the cap. That
		// score also reaches the rope level on the next arrest.
		d.m_128405_(ESCAPES, d.m_128451_(ESCAPES) + 1);
		d.m_128405_(CRIME, d.m_128451_(CRIME) + 10);
		// With the state cleared and the score now at least 10, the free branch starts chasing on
		// later ticks.
		d.m_128359_(STATE, "");
		d.m_128405_(JAIL, 0);
		sp.m_213846_(Component.m_237113_("You escaped. Crime score +10 — your next sentence will be far longer.")
				.m_130940_(ChatFormatting.DARK_RED));
	}

	/**
	 * Clears the score, escapes, alert deadline and jail time in one go, whether the player paid,
	 * served, laboured or was released by command. HOME is kept.
	 */
	private static void release(ServerPlayer sp, CompoundTag d, boolean teleportHome) {
		clearRestraint(sp);
		restoreGear(sp);
		d.m_128356_(ALERT, 0L);
		d.m_128359_(STATE, "");
		d.m_128405_(CRIME, 0);
		d.m_128405_(ESCAPES, 0);
		d.m_128405_(JAIL, 0);
		// The command path passes false and leaves the player where they are.
		if (teleportHome && d.m_128441_(HOME)) {
			BlockPos home = BlockPos.m_122022_(d.m_128454_(HOME));
			sp.m_8999_(sp.m_284548_(), home.m_123341_() + 0.5, home.m_123342_() + 1.0, home.m_123343_() + 0.5, sp.m_146908_(), 0.0F);
		}
		sp.m_213846_(Component.m_237113_("You have served your sentence. Your record is cleared.")
				.m_130940_(ChatFormatting.GREEN));
	}

	// ─── Where is the world built? Cached, with a manual override ───────────

	private static final Map<String, BlockPos> CACHE = new HashMap<>();
	/**
	 * Keys are the dimension id plus ":court" or ":jail". Both maps are static, so they are shared
	 * by all players and held only in memory; MANUAL is written only by the setcourt and setjail
	 * commands.
	 */
	private static final Map<String, BlockPos> MANUAL = new HashMap<>();

	/** The courtroom defendant stand (lodestone): manual -> cache -> nearby scan -> stale cache. */
	public static BlockPos findCourtStand(ServerLevel level, BlockPos near) {
		// A manual stand is used anywhere in the dimension as long as the block is still there; a
		// cached one only counts within 96 blocks of the search point.
		String key = level.m_46472_().m_135782_() + ":court";
		BlockPos manual = MANUAL.get(key);
		if (manual != null && level.m_8055_(manual).m_60713_(Blocks.f_50729_)) {
			return manual;
		}
		BlockPos cached = CACHE.get(key);
		if (cached != null && cached.m_123331_(near) <= 96.0 * 96.0
				&& level.m_8055_(cached).m_60713_(Blocks.f_50729_)) {
			return cached;
		}
		// Search the whole neighbourhood (up to ~160 blocks away): where any
		// courthouse already stands, found once and remembered.
		BlockPos direct = scanFor(level, near, Blocks.f_50729_, 160, 32);
		if (direct != null) {
			CACHE.put(key, direct);
			return direct;
		}
		// A last resort: the cached stand is used even beyond 96 blocks if it still holds the
		// block.
		if (cached != null && level.m_8055_(cached).m_60713_(Blocks.f_50729_)) {
			return cached;
		}
		return null;
	}

	/** A cell (bed on a cell marker) near the prison anchor or the player, picked by position. */
	public static BlockPos findCell(ServerLevel level, BlockPos near, boolean solitary) {
		// The manual anchor is used without checking any block; the cache is only used within 96
		// blocks of the player.
		String key = level.m_46472_().m_135782_() + ":jail";
		BlockPos anchor = MANUAL.get(key);
		if (anchor == null) {
			BlockPos cached = CACHE.get(key);
			if (cached != null && cached.m_123331_(near) <= 96.0 * 96.0) anchor = cached;
		}
		List<BlockPos> cells = (anchor != null)
				? scanCells(level, anchor, solitary, 64, 32)
				: new ArrayList<>();
		// If nothing is found near the anchor, a wide 160-block search around the player is used
		// instead.
		if (cells.isEmpty()) cells = scanCells(level, near, solitary, 160, 32);
		if (cells.isEmpty()) return null;
		// The first cell found becomes the cached anchor for later searches, whichever cell is
		// picked below.
		CACHE.put(key, cells.get(0));
		// floorMod keeps a negative hash valid as an index; the same position always picks the
		// same cell from the same list.
		return cells.get(Math.floorMod(near.hashCode(), cells.size()));
	}

	/** Scan for cell markers: the bed block must sit directly ON the marker. */
	private static List<BlockPos> scanCells(ServerLevel level, BlockPos center, boolean solitary,
			int radiusXZ, int radiusY) {
		// Normal and solitary cells use two different bed blocks, so each scan finds only one
		// kind.
		Block bedType = solitary
				? Blocks.f_50021_
				: Blocks.f_50028_;
		List<BlockPos> found = new ArrayList<>();
		BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();
		for (int x = -radiusXZ; x <= radiusXZ; x++) {
			for (int z = -radiusXZ; z <= radiusXZ; z++) {
				for (int y = -radiusY; y <= radiusY; y++) {
					cursor.m_122178_(center.m_123341_() + x, center.m_123342_() + y, center.m_123343_() + z);
					if (!level.m_8055_(cursor).m_60713_(CityLawCore.CELL_MARKER)) continue;
					BlockPos above = cursor.m_7494_();
					BlockState bed = level.m_8055_(above);
					// Only a bed half resting directly on a marker counts, so each bed is listed
					// once, at the position above its marker.
					if (bed.m_60713_(bedType)) found.add(above.m_7949_());
				}
			}
		}
		return found;
	}

	private static BlockPos scanFor(ServerLevel level, BlockPos center, Block block,
			int radiusXZ, int radiusY) {
		BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();
		// Searches square rings outward from the centre; the check on the next lines skips inner
		// points already covered, and each column is read from bottom to top.
		for (int r = 0; r <= radiusXZ; r++) {
			for (int x = -r; x <= r; x++) {
				for (int z = -r; z <= r; z++) {
					if (Math.max(Math.abs(x), Math.abs(z)) != r) continue;
					for (int y = -radiusY; y <= radiusY; y++) {
						cursor.m_122178_(center.m_123341_() + x, center.m_123342_() + y, center.m_123343_() + z);
						// Returns on the first match, so the hit lies in the smallest ring that
						// contains one.
						if (level.m_8055_(cursor).m_60713_(block)) return cursor.m_7949_();
					}
				}
			}
		}
		return null;
	}

	// ─── Commands: operate on yourself, you are the judge ───────────────────

	@Mod.EventBusSubscriber(modid = MODID)
	public static class CommandSetup {
		@SubscribeEvent
		public static void onRegisterCommands(RegisterCommandsEvent event) {
			event.getDispatcher().register(Commands.m_82127_("citylaw")
					.requires(s -> s.m_6761_(2))

					.then(Commands.m_82127_("crime")
							.then(Commands.m_82129_("amount", IntegerArgumentType.integer(0, 999))
									.executes(ctx -> {
										ServerPlayer sp = ctx.getSource().m_81375_();
										// Sets the score directly; witnesses, the wanted message
										// and LAST_CRIME are all bypassed.
										CityLawJustice.data(sp).m_128405_(CRIME, IntegerArgumentType.getInteger(ctx, "amount"));
										reply(ctx.getSource(), "Crime score = " + CityLawJustice.crime(sp));
										return 1;
									})))

					.then(Commands.m_82127_("arrest").executes(ctx -> {
						ServerPlayer sp = ctx.getSource().m_81375_();
						// Arrests the caller around their own position, so it fails the same way
						// as a chase arrest when no stand is near.
						CityLawJustice.arrest(sp, sp.m_20183_());
						return 1;
					}))

					.then(Commands.m_82127_("release").executes(ctx -> {
						ServerPlayer sp = ctx.getSource().m_81375_();
						// Releases without teleporting, leaving the player where they stand.
						CityLawJustice.release(sp, CityLawJustice.data(sp), false);
						return 1;
					}))

					.then(Commands.m_82127_("setcourt").executes(ctx -> {
						ServerPlayer sp = ctx.getSource().m_81375_();
						BlockPos found =
								CityLawJustice.scanFor(sp.m_284548_(), sp.m_20183_(), Blocks.f_50729_, 24, 12);
						if (found == null) {
							reply(ctx.getSource(), "No lodestone within 24 blocks. Run this inside the courtroom.");
							return 0;
						}
						CityLawJustice.MANUAL.put(sp.m_9236_().m_46472_().m_135782_() + ":court", found);
						reply(ctx.getSource(), "Defendant stand set to " + found);
						return 1;
					}))

					.then(Commands.m_82127_("setjail").executes(ctx -> {
						ServerPlayer sp = ctx.getSource().m_81375_();
						// Any position is accepted as the anchor; findCell then searches for cells
						// within 64 blocks of it.
						CityLawJustice.MANUAL.put(sp.m_9236_().m_46472_().m_135782_() + ":jail", sp.m_20183_());
						reply(ctx.getSource(), "Prison anchor set to your current position.");
						return 1;
					}))

					.then(Commands.m_82127_("assassin").executes(ctx -> {
						ServerPlayer sp = ctx.getSource().m_81375_();
						CityLawCore.Assassin assassin = CityLawCore.ASSASSIN.m_20615_(sp.m_284548_());
						if (assassin == null) return 0;
						// The assassin is placed 3 blocks along both +x and +z at the caller's
						// height, without surface placement.
						assassin.m_7678_(sp.m_20185_() + 3.0, sp.m_20186_(), sp.m_20189_() + 3.0, 0.0F, 0.0F);
						sp.m_284548_().m_7967_(assassin);
						reply(ctx.getSource(), "Assassin summoned.");
						return 1;
					}))

					.then(Commands.m_82127_("plan").executes(ctx -> {
						ServerPlayer sp = ctx.getSource().m_81375_();
						// floorDiv maps negative coordinates to the right lot. Example: x = -1 is
						// lot -1, not 0.
						int cellX = Math.floorDiv(sp.m_20183_().m_123341_(), CityLawWorldGen.CELL);
						int cellZ = Math.floorDiv(sp.m_20183_().m_123343_(), CityLawWorldGen.CELL);
						reply(ctx.getSource(), "Lot (" + cellX + ", " + cellZ + ") = "
								+ CityLawWorldGen.lotAt(cellX, cellZ));
						for (CityLawWorldGen.Plan plan : CityLawWorldGen.plansFor(cellX, cellZ)) {
							reply(ctx.getSource(), "  " + plan.lot() + " @ x" + plan.x() + " z" + plan.z()
									+ " (" + plan.lot().width + "x" + plan.lot().depth + ")");
						}
						return 1;
					}))

					.then(Commands.m_82127_("locate").executes(ctx -> {
						ServerPlayer sp = ctx.getSource().m_81375_();
						BlockPos court = findCourtStand(sp.m_284548_(), sp.m_20183_());
						// Besides reporting, these calls update the jail cache as a side effect.
						BlockPos cell = findCell(sp.m_284548_(), sp.m_20183_(), false);
						BlockPos solitary = findCell(sp.m_284548_(), sp.m_20183_(), true);
						reply(ctx.getSource(), "Stand " + court + " / cell " + cell + " / solitary " + solitary);
						return 1;
					}))

					.then(Commands.m_82127_("status").executes(ctx -> {
						ServerPlayer sp = ctx.getSource().m_81375_();
						CompoundTag d = CityLawJustice.data(sp);
						// Jail time is reported in whole seconds, dividing the tick count by 20.
						reply(ctx.getSource(), "Score " + d.m_128451_(CRIME) + " / state "
								+ (d.m_128461_(STATE).isEmpty() ? "free" : d.m_128461_(STATE))
								+ " / time left " + (d.m_128451_(JAIL) / 20) + "s / escapes " + d.m_128451_(ESCAPES));
						return 1;
					})));
		}

		private static void reply(CommandSourceStack source, String text) {
			source.m_288197_(() -> Component.m_237113_(text), false);
		}
	}
}
