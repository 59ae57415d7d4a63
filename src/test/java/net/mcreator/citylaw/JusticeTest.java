/*
 * Player-side justice flow: crime scores and witnesses, police chase and arrest, escort to the
 * court stand, trial and verdict, fines, jail, labour and escapes, score decay, the night assassin
 * spawner, community service and worn restraints. The tests drive it through the citylaw command,
 * posted Forge events and server ticks. They read results from CityLawJustice.state and crime and
 * from the player's chat and actionBar lists. Most setups place an f_50729_ block as the court
 * stand before an arrest, and the assertions pin exact tick counts: the verdict comes 301 ticks
 * after an arrest made beside the stand.
 */
package net.mcreator.citylaw;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.protocol.game.ClientboundSetCarriedItemPacket;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingEntityUseItemEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.eventbus.api.Event;

class JusticeTest {
	/**
	 * Prison layout shared by buildPrison and the jail tests: the cauldron, the red cell bed and
	 * the gray solitary bed.
	 */
	private static final BlockPos CAULDRON = new BlockPos(6, 64, 12);
	private static final BlockPos BED = new BlockPos(4, 65, 12);
	private static final BlockPos GRAY_BED = new BlockPos(-4, 65, 12);

	/**
	 * Last chat line; if the player has had no chat, this throws on index -1.
	 */
	private static String last(ServerPlayer player) {
		return player.chat.get(player.chat.size() - 1);
	}

	private static String lastBar(ServerPlayer player) {
		return player.actionBar.get(player.actionBar.size() - 1);
	}

	/**
	 * Runs citylaw status as the player and returns its reply, which is the last chat line.
	 */
	private static String status(MinecraftServer server, ServerPlayer player) {
		server.performCommand(player, "citylaw status");
		return last(player);
	}

	/**
	 * Returns the bus's post result, which is true when a listener cancelled the event; the
	 * custody tests assert on it.
	 */
	private static boolean post(Event event) {
		return MinecraftForge.EVENT_BUS.post(event);
	}

	private static <T extends Entity> T spawn(ServerLevel level, EntityType<T> type, double x, double z) {
		T entity = type.m_20615_(level);
		entity.m_7678_(x, 64, z, 0.0F, 0.0F);
		level.m_7967_(entity);
		return entity;
	}

	private static void build(ServerLevel level, int x, int y, int z, Block block) {
		level.m_7731_(new BlockPos(x, y, z), block.m_49966_(), 3);
	}

	/**
	 * Joins a new player and sets his score with the crime command, which accepts at most 999.
	 */
	private static ServerPlayer suspect(MinecraftServer server, String name, int crime) {
		ServerPlayer player = server.joinPlayer(name);
		server.performCommand(player, "citylaw crime " + crime);
		return player;
	}

	/** Arrested beside the court stand at (8, 64, 0): the trial starts on the next tick. */
	private static ServerPlayer arrested(MinecraftServer server, String name, int crime) {
		// The stand sits 8 blocks from the origin; the arrest command is issued only after it is
		// placed.
		build(server.overworld(), 8, 64, 0, Blocks.f_50729_);
		ServerPlayer player = suspect(server, name, crime);
		server.performCommand(player, "citylaw arrest");
		return player;
	}

	/** A red bed cell with a cauldron in the room and a gray bed solitary cell, each bed on a cell marker. */
	private static void buildPrison(ServerLevel level) {
		// Each bed stands on a cell marker one block below it.
		for (BlockPos bed : List.of(BED, GRAY_BED)) level.m_7731_(bed.m_7495_(), CityLawCore.CELL_MARKER.m_49966_(), 3);
		level.m_7731_(BED, Blocks.f_50028_.m_49966_(), 3);
		level.m_7731_(GRAY_BED, Blocks.f_50021_.m_49966_(), 3);
		level.m_7731_(CAULDRON, Blocks.f_50256_.m_49966_(), 3);
	}

	private static boolean click(ServerPlayer player, BlockPos pos) {
		return post(new PlayerInteractEvent.RightClickBlock(player, InteractionHand.MAIN_HAND, pos, Direction.UP));
	}

	/**
	 * Sums the stack sizes of the item over every slot index below m_6643_.
	 */
	private static int count(ServerPlayer player, Item item) {
		int total = 0;
		for (int i = 0; i < player.m_150109_().m_6643_(); i++) {
			if (player.m_150109_().m_8020_(i).m_150930_(item)) total += player.m_150109_().m_8020_(i).m_41613_();
		}
		return total;
	}

	/**
	 * Overwrites slot 0 with the cash stack, discarding whatever was there, and then interacts
	 * with the main hand.
	 */
	private static void offer(ServerPlayer player, Entity citizen, int cash) {
		player.m_150109_().m_6836_(0, new ItemStack(CityLawCore.CASH, cash));
		player.interactOn(citizen, InteractionHand.MAIN_HAND);
	}

	/**
	 * Ticks while the state is escort, capped at 2000, and returns how many ticks ran; 2000 means
	 * the escort never ended.
	 */
	private static int escortTicks(MinecraftServer server, ServerPlayer player) {
		int ticks = 0;
		while (CityLawJustice.state(player).equals("escort") && ticks < 2000) {
			server.tick();
			ticks++;
		}
		return ticks;
	}

	// J25
	@Test
	void citylawCommandsActOnThePlayerRunningThem() throws CommandSyntaxException {
		MinecraftServer server = Fixture.server();
		ServerPlayer player = server.joinPlayer("Judge");
		server.performCommand(player, "citylaw crime 5");
		assertEquals("Crime score = 5", last(player));
		// 1000 is rejected by the argument's bound of 999, and status shows the score still at 5.
		server.performCommand(player, "citylaw crime 1000");
		assertEquals("Integer must not be more than 999, found 1000", last(player));
		server.performCommand(player, "citylaw status");
		assertEquals("Score 5 / state free / time left 0s / escapes 0", last(player));

		server.performCommand(player, "citylaw setcourt");
		// setcourt looks for a stand within 24 blocks of the player, and none has been placed yet.
		assertEquals("No lodestone within 24 blocks. Run this inside the courtroom.", last(player));
		BlockPos stand = new BlockPos(10, 64, 0);
		server.overworld().m_7731_(stand, Blocks.f_50729_.m_49966_(), 3);
		server.performCommand(player, "citylaw setcourt");
		assertEquals("Defendant stand set to " + stand, last(player));
		server.performCommand(player, "citylaw setjail");
		assertEquals("Prison anchor set to your current position.", last(player));
		server.performCommand(player, "citylaw locate");
		// No cell markers exist here, so both cell and solitary print null.
		assertEquals("Stand " + stand + " / cell null / solitary null", last(player));

		server.performCommand(player, "citylaw arrest");
		// Arresting yourself goes straight to escort; release sets the state to "" and the score
		// to 0.
		assertEquals("escort", CityLawJustice.state(player));
		server.performCommand(player, "citylaw release");
		assertEquals("", CityLawJustice.state(player));
		assertEquals(0, CityLawJustice.crime(player));

		server.performCommand(player, "citylaw assassin");
		// The assassin subcommand leaves exactly one assassin within 20 blocks of the stand.
		assertEquals(1, server.overworld().m_45976_(CityLawCore.Assassin.class, new AABB(stand).m_82400_(20)).size());
		server.performCommand(player, "citylaw plan");
		assertTrue(player.chat.contains("Lot (0, 0) = COURTHOUSE"));

		// Permission 2 and a player source are required.
		assertThrows(CommandSyntaxException.class,
				() -> server.getCommands().execute("citylaw status", new CommandSourceStack(player, 0)));
		// Level 0 fails, and a source with no player fails even at level 4.
		assertThrows(CommandSyntaxException.class,
				() -> server.getCommands().execute("citylaw status", new CommandSourceStack(null, 4)));
	}

	// J15
	@Test
	void hurtingACitizenInSightOfAnotherMakesThePlayerWanted() {
		MinecraftServer server = Fixture.server();
		ServerLevel level = server.overworld();
		ServerPlayer player = server.joinPlayer("Brawler");
		// The victim is 2 blocks away and a second citizen 8 blocks away.
		CityLawCore.Citizen victim = spawn(level, CityLawCore.CITIZEN, 2.5, 0.5);
		spawn(level, CityLawCore.CITIZEN, 0.5, 8.5);
		player.attack(victim);
		// The victim sees the blow too, so both citizens are witnesses; either adds the one point.
		assertEquals(2, CityLawJustice.crime(player));
		assertEquals("A citizen witnessed it and called the police (witnesses: 2)", last(player));
		// A second blow adds 2 more, for 4, and the message switches to wanted, so the wanted
		// threshold lies above 2 and no higher than 4.
		player.attack(victim);
		assertEquals(4, CityLawJustice.crime(player));
		assertEquals("You are wanted. The police are after you.", last(player));
	}

	// J16
	@Test
	void aPlayerInCustodyCanNeitherFightNorBuildNorUseItemsAndCitizensStandDown() {
		MinecraftServer server = Fixture.server();
		ServerLevel level = server.overworld();
		ServerPlayer player = server.joinPlayer("Prisoner");
		CityLawCore.Assassin assassin = spawn(level, CityLawCore.ASSASSIN, 3.5, 0.5);
		// The assassin already targets the player; custody must clear that target.
		assassin.m_6710_(player);
		build(level, 8, 64, 0, Blocks.f_50729_);
		server.performCommand(player, "citylaw arrest");
		CityLawCore.Citizen citizen = spawn(level, CityLawCore.CITIZEN, 1.5, 0.5);
		// In custody the attack does no damage, and left click, block break, item use, use start
		// and block right click are all cancelled.
		player.attack(citizen);
		assertEquals(20.0F, citizen.m_21223_());
		BlockPos ground = new BlockPos(1, 63, 0);
		assertTrue(post(new PlayerInteractEvent.LeftClickBlock(player, ground, Direction.UP)));
		assertTrue(post(new BlockEvent.BreakEvent(level, ground, level.m_8055_(ground), player)));
		PlayerInteractEvent.RightClickItem use = new PlayerInteractEvent.RightClickItem(player, InteractionHand.MAIN_HAND);
		assertTrue(post(use));
		// Item use is cancelled and also reports FAIL as its result.
		assertEquals(InteractionResult.FAIL, use.getCancellationResult());
		assertTrue(post(new LivingEntityUseItemEvent.Start(player, new ItemStack(Items.f_42406_), 32)));
		assertTrue(click(player, ground));
		// Damage from the assassin is refused outright, health stays at 20, and the assassin has
		// dropped its target.
		assertFalse(player.m_6469_(player.m_269291_().m_269333_(assassin), 6.0F));
		assertEquals(20.0F, player.m_21223_());
		assertNull(assassin.m_5448_());
	}

	// J17
	@Test
	void policeTaseAndArrestAWantedPlayerAndConfiscateHisArmour() {
		MinecraftServer server = Fixture.server();
		ServerLevel level = server.overworld();
		ServerPlayer player = suspect(server, "Runner", 3);
		build(level, 40, 64, 0, Blocks.f_50729_);
		// An item at index 2 of f_35975_, which the arrest must take away.
		player.m_150109_().f_35975_.set(2, new ItemStack(Items.f_42416_));
		// 50 ticks pass before any police exist. The officer 12 blocks away tasers the player
		// within 10 ticks (health 19) without arresting yet, and the arrest comes within 30 more.
		Fixture.tick(server, 50);
		spawn(level, CityLawCore.POLICE, 12.5, 0.5);
		Fixture.tick(server, 10);
		assertEquals(19.0F, player.m_21223_());
		assertEquals("", CityLawJustice.state(player));
		Fixture.tick(server, 30);
		assertEquals("escort", CityLawJustice.state(player));
		assertTrue(player.chat.contains("You are under arrest. Handcuffed and taken to the courthouse."));
		assertTrue(player.m_150109_().f_35975_.get(2).m_41619_());
	}

	// J18
	@Test
	void theOfficerWalksThePrisonerToTheCourtStand() {
		MinecraftServer server = Fixture.server();
		ServerLevel level = server.overworld();
		build(level, 40, 64, 0, Blocks.f_50729_);
		ServerPlayer player = suspect(server, "Escorted", 3);
		// The officer starts 2 blocks from the player and must bring him to the stand 38 blocks
		// east in under 100 ticks.
		spawn(level, CityLawCore.POLICE, 2.5, 0.5);
		server.performCommand(player, "citylaw arrest");
		assertTrue(escortTicks(server, player) < 100);
		assertEquals("You are under arrest. Handcuffed and taken to the courthouse.", player.chat.get(player.chat.size() - 2));
		assertEquals("You have arrived at the courthouse. The trial begins.", last(player));
		// The prisoner ends one block above the stand block, standing on it.
		assertEquals(new BlockPos(40, 65, 0), player.m_20183_());
	}

	// J19
	@Test
	void aTrialHeldOnTheStandForThreeHundredTicksEndsInAVerdict() {
		MinecraftServer server = Fixture.server();
		ServerPlayer player = arrested(server, "Defendant", 5);
		// The trial starts on this first tick, then the player is moved off the stand to x 3.5.
		server.tick();
		player.m_6021_(3.5, 64, 0.5);
		Fixture.tick(server, 60);
		// Counting the first tick: on the stand with the speak line by tick 61, review by 151,
		// still trial at 300, verdict at 301.
		assertEquals(new BlockPos(8, 65, 0), player.m_20183_());
		assertEquals("Judge: The defendant may speak.", last(player));
		Fixture.tick(server, 90);
		assertEquals("Judge: I will review the evidence.", last(player));
		Fixture.tick(server, 149);
		assertEquals("trial", CityLawJustice.state(player));
		server.tick();
		assertEquals("fine", CityLawJustice.state(player));
		// Score 5 gives a fine of 30, and score 10 gives 60 in the verdict test, which is 6 cash
		// per point.
		assertTrue(player.chat.contains("  Minor offence — payable by fine: 30 cash"));
	}

	// J20
	@Test
	void sneakingWithCashPaysTheFineAndSendsThePlayerHomeWithHisArmour() {
		MinecraftServer server = Fixture.server();
		ServerPlayer player = server.joinPlayer("Payer");
		player.m_150109_().f_35975_.set(2, new ItemStack(Items.f_42416_));
		// 40 cash against a 30 fine leaves 10 after payment.
		player.m_150109_().m_36054_(new ItemStack(CityLawCore.CASH, 40));
		player.m_6021_(-5.5, 64, 3.5);
		build(server.overworld(), 8, 64, 0, Blocks.f_50729_);
		server.performCommand(player, "citylaw crime 5");
		// The player is arrested 13.5 blocks from the stand with no police present.
		server.performCommand(player, "citylaw arrest");
		Fixture.tick(server, 301);
		assertEquals("fine", CityLawJustice.state(player));
		// Sneaking in the fine state pays on the next tick. He goes free, gets the index 2 item
		// back, and returns to where he was arrested, (-5.5, 3.5).
		player.setShiftKeyDown(true);
		server.tick();
		assertEquals("", CityLawJustice.state(player));
		assertEquals(10, count(player, CityLawCore.CASH));
		assertTrue(player.m_150109_().f_35975_.get(2).m_150930_(Items.f_42416_));
		assertEquals(-5.5, player.m_20185_());
		assertEquals(3.5, player.m_20189_());
	}

	// J21
	@Test
	void aJailedPlayerWorksOffTimeAtTheCauldronAndEscapesByWalkingAway() {
		MinecraftServer server = Fixture.server();
		buildPrison(server.overworld());
		ServerPlayer player = server.joinPlayer("Convict");
		player.m_150109_().f_35975_.set(2, new ItemStack(Items.f_42416_));
		build(server.overworld(), 8, 64, 0, Blocks.f_50729_);
		// Score 20 is above the fine limit of 10, so the verdict is jail, reached again at 301
		// ticks.
		server.performCommand(player, "citylaw crime 20");
		server.performCommand(player, "citylaw arrest");
		Fixture.tick(server, 301);
		assertEquals("Locked in a cell. Your cuffs come off when your sentence ends.", last(player));
		// Jailed in the red bed cell, so the player stands at BED.
		assertEquals(BED, player.m_20183_());
		// A cauldron click is handled and cancelled as labour, and status then shows 98s left.
		assertTrue(click(player, CAULDRON));
		assertEquals("Score 20 / state jail / time left 98s / escapes 0", status(server, player));
		// A second click right away is refused with the rest message, so labour has a cooldown.
		click(player, CAULDRON);
		assertEquals("Catch your breath first...", lastBar(player));
		// Clicking the cell bed moves the player to two blocks below the cauldron.
		click(player, BED);
		assertEquals(CAULDRON.m_7918_(0, -2, 0), player.m_20183_());
		// After he moves 34 blocks away and 140 ticks pass, the escape counts: the score rises 10
		// to 30, he goes free with one escape, and the index 2 item comes back.
		player.m_6021_(40.5, 64, 12.5);
		Fixture.tick(server, 140);
		assertEquals("Score 30 / state free / time left 0s / escapes 1", status(server, player));
		assertTrue(player.chat.contains("You escaped. Crime score +10 — your next sentence will be far longer."));
		assertTrue(player.m_150109_().f_35975_.get(2).m_150930_(Items.f_42416_));
		// The escape doubles the next sentence.
		server.performCommand(player, "citylaw crime 20");
		server.performCommand(player, "citylaw arrest");
		Fixture.tick(server, 301);
		assertTrue(player.chat.contains("  Sentence: 200s"));
	}

	// J22
	@Test
	void theScoreOfAFreePlayerDecaysAPointAMinuteFromTwoMinutesAfterTheOffence() {
		MinecraftServer server = Fixture.server();
		ServerPlayer player = server.joinPlayer("Arsonist");
		// Placing a f_50083_ block counts as arson and adds 3.
		post(new BlockEvent.EntityPlaceEvent(server.overworld(), new BlockPos(2, 64, 0), Blocks.f_50083_.m_49966_(), player));
		assertEquals(3, CityLawJustice.crime(player));
		// Decay: no change for 2399 ticks, one point off at tick 2400 (two minutes at 20 ticks a
		// second), then one more each 1200 ticks.
		Fixture.tick(server, 2399);
		assertEquals(3, CityLawJustice.crime(player));
		server.tick();
		assertEquals(2, CityLawJustice.crime(player));
		Fixture.tick(server, 1200);
		assertEquals(1, CityLawJustice.crime(player));
	}

	// J23
	@Test
	void atNightAnAssassinAppearsAwayFromAPlayerAmongCitizens() {
		MinecraftServer server = Fixture.server();
		ServerLevel level = server.overworld();
		ServerPlayer player = server.joinPlayer("Walker");
		// Night at 13000, with three judges close to the player as the citizens the spawner needs.
		level.setDayTime(13000);
		for (int i = 0; i < 3; i++) spawn(level, CityLawCore.JUDGE, 4.5 + i, 4.5);
		AABB around = new AABB(player.m_20183_()).m_82400_(40.0);
		// Up to 25 rounds of 300 ticks until an assassin appears within 40 blocks of the player.
		for (int beat = 0; beat < 25 && level.m_45976_(CityLawCore.Assassin.class, around).isEmpty(); beat++) {
			Fixture.tick(server, 300);
		}
		List<CityLawCore.Assassin> assassins = level.m_45976_(CityLawCore.Assassin.class, around);
		assertEquals(1, assassins.size());
		CityLawCore.Assassin assassin = assassins.get(0);
		double distance = Math.hypot(assassin.m_20185_() - player.m_20185_(), assassin.m_20189_() - player.m_20189_());
		// The assassin must appear between 19 and 33 blocks away horizontally, at y 64.
		assertTrue(distance >= 19.0 && distance <= 33.0, "distance " + distance);
		assertEquals(64.0, assassin.m_20186_());
	}

	// J24
	@Test
	void puttingOutFiresAndDonatingToCitizensClearTheRecord() {
		MinecraftServer server = Fixture.server();
		ServerLevel level = server.overworld();
		// The score starts at 2 before any service.
		ServerPlayer player = suspect(server, "Volunteer", 2);
		BlockEvent.BreakEvent fire = new BlockEvent.BreakEvent(level, new BlockPos(2, 64, 0), Blocks.f_50083_.m_49966_(), player);
		// Each fire break counts towards service: two do nothing visible and the third removes a
		// point, so three fires are worth one point.
		post(fire);
		post(fire);
		assertEquals(2, CityLawJustice.crime(player));
		post(fire);
		assertEquals(1, CityLawJustice.crime(player));
		CityLawCore.Citizen citizen = spawn(level, CityLawCore.CITIZEN, 1.5, 0.5);
		player.setShiftKeyDown(true);
		// A free, sneaking player giving 4 cash loses all of it and the last point, which clears
		// the record.
		offer(player, citizen, 4);
		assertEquals(0, count(player, CityLawCore.CASH));
		assertEquals(0, CityLawJustice.crime(player));
		assertEquals("Your record has been cleared.", last(player));
	}

	// J26
	@Test
	void aRestrainedPlayerHoldsTheRestraintInBothHandsAndCannotTossIt() {
		MinecraftServer server = Fixture.server();
		ServerLevel level = server.overworld();
		ServerPlayer player = server.joinPlayer("Cuffed");
		// Items in slot 0 and at index 0 of f_35976_ that the restraints must keep in the
		// inventory.
		player.m_150109_().m_6836_(0, new ItemStack(Items.f_42415_));
		player.m_150109_().f_35976_.set(0, new ItemStack(Items.f_42406_));
		// An open container menu other than f_36095_; restraint must switch back to f_36095_.
		player.f_36096_ = new AbstractContainerMenu() {
		};
		build(level, 40, 64, 0, Blocks.f_50729_);
		spawn(level, CityLawCore.POLICE, 2.5, 0.5);
		server.performCommand(player, "citylaw arrest");
		// Two ticks after the arrest, with police 2 blocks away, both hands hold CUFFS_WORN and
		// the two earlier items are still in the inventory.
		Fixture.tick(server, 2);
		assertTrue(player.m_21205_().m_150930_(CityLawRestraint.CUFFS_WORN));
		assertTrue(player.m_21206_().m_150930_(CityLawRestraint.CUFFS_WORN));
		assertEquals(1, count(player, Items.f_42415_));
		assertEquals(1, count(player, Items.f_42406_));
		assertSame(player.f_36095_, player.f_36096_);
		// The drop key takes the held stack out of the inventory and throws it.
		ItemStack held = player.m_21205_();
		// The slot is emptied as a drop would do it, yet the restraint must still be counted twice
		// afterwards, with no item entity within 4 blocks.
		player.m_150109_().m_6836_(player.m_150109_().f_35977_, ItemStack.f_41583_);
		assertNull(player.m_36176_(held, true));
		assertEquals(2, count(player, CityLawRestraint.CUFFS_WORN));
		assertTrue(level.m_45976_(ItemEntity.class, new AABB(player.m_20183_()).m_82400_(4.0)).isEmpty());
	}

	// Offences (J15): what each adds, and when nothing counts.
	@Test
	void offencesCountForFreePlayersOnlyAndUnseenOnesHaveNoWitness() {
		MinecraftServer server = Fixture.server();
		ServerLevel level = server.overworld();
		ServerPlayer player = server.joinPlayer("Offender");
		// A vanilla villager is used as a victim. A citizen 8 blocks away and stone at (0, 65, 4)
		// are placed before the blows.
		Villager villager = spawn(level, EntityType.VILLAGER, 2.5, 0.5);
		spawn(level, CityLawCore.CITIZEN, 0.5, 8.5);
		build(level, 0, 65, 4, Blocks.STONE);
		player.attack(villager);
		player.attack(spawn(level, CityLawCore.ASSASSIN, -2.5, 0.5));
		// The two blows, on the villager and on an assassin, add only 1 together.
		assertEquals(1, CityLawJustice.crime(player));
		// Killing the villager with 100 damage raises the score from 1 to 9.
		villager.m_6469_(player.m_269291_().playerAttack(player), 100.0F);
		assertEquals(9, CityLawJustice.crime(player));
		BlockEvent arson = new BlockEvent.EntityPlaceEvent(level, BlockPos.ZERO, Blocks.f_50083_.m_49966_(), player);
		BlockEvent robbery = new BlockEvent.BreakEvent(level, BlockPos.ZERO, CityLawCore.CASH_STACK.m_49966_(), player);
		post(arson);
		assertEquals("Arson is a serious crime.", last(player));
		post(robbery);
		assertEquals("The bank alarm goes off.", last(player));
		// Arson (3) and robbery (5) bring 9 up to 17.
		assertEquals(17, CityLawJustice.crime(player));
		// Robbery in creative, arson in spectator, and arson after the arrest add nothing, so the
		// score stays 17.
		player.setGameMode(GameType.CREATIVE);
		post(robbery);
		player.setGameMode(GameType.SPECTATOR);
		post(arson);
		player.setGameMode(GameType.SURVIVAL);
		build(level, 8, 64, 0, Blocks.f_50729_);
		server.performCommand(player, "citylaw arrest");
		post(arson);
		assertEquals(17, CityLawJustice.crime(player));
	}

	// Chase (J17): a witness alert alone brings the police; no stand, no arrest; a hideout below y 45 hides.
	@Test
	void alertedPoliceNeitherArrestWithoutACourtStandNorFindAPlayerHiddenBelowY45() {
		MinecraftServer server = Fixture.server();
		ServerLevel level = server.overworld();
		ServerPlayer player = server.joinPlayer("Hiding");
		CityLawCore.Police police = spawn(level, CityLawCore.POLICE, 1.5, 0.5);
		// Hitting the police adds 2, and the officer's alert alone starts the chase.
		player.attack(police);
		assertEquals(2, CityLawJustice.crime(player));
		Fixture.tick(server, 10);
		// With no stand nearby, the arrest is cancelled.
		assertEquals("No courthouse nearby — the arrest was cancelled.", last(player));
		build(level, 8, 64, 0, Blocks.f_50729_);
		// A CONTRACT_TABLE at y 42 and the player at y 44, below y 45, make a hideout the police
		// cannot find for 100 ticks.
		build(level, 2, 42, 0, CityLawCore.CONTRACT_TABLE);
		player.m_6021_(0.5, 44, 0.5);
		police.m_6021_(1.5, 44, 0.5);
		Fixture.tick(server, 100);
		assertEquals("", CityLawJustice.state(player));
		assertTrue(player.actionBar.contains("Hidden in the safehouse — the police cannot find you"));
		// At y 45 the hideout no longer applies, and the arrest follows within 10 ticks.
		player.m_6021_(0.5, 45, 0.5);
		Fixture.tick(server, 10);
		assertEquals("escort", CityLawJustice.state(player));
	}

	/** An escort whose officer is stuck at a wall between the prisoner and the stand at (40, 64, 0). */
	private static ServerPlayer stalledEscort(MinecraftServer server, boolean streetTunnel) {
		ServerLevel level = server.overworld();
		build(level, 40, 64, 0, Blocks.f_50729_);
		// A stone wall at x 10, y 64 to 67, z -3 to 3 blocks the straight walk to the stand.
		for (int y = 64; y <= 67; y++) for (int z = -3; z <= 3; z++) build(level, 10, y, z, Blocks.STONE);
		// A street spot at y 46 along the road z = 0.
		for (int x = -10; streetTunnel && x <= 20; x++) {
			build(level, x, 46, 0, Blocks.AIR);
			build(level, x, 47, 0, Blocks.AIR);
		}
		spawn(level, CityLawCore.POLICE, 2.5, 0.5);
		ServerPlayer player = suspect(server, "Stalled", 3);
		server.performCommand(player, "citylaw arrest");
		return player;
	}

	// Escort (J18): no officer near, a stall, a drag to the street and the 90-second van.
	@Test
	void anEscortIsHandedOverWithoutPoliceAndEndsInAVanWhenStalled() {
		MinecraftServer server = Fixture.server();
		ServerPlayer alone = arrested(server, "Alone", 3);
		// With no officer nearby, Alone is moved onto the stand; one tick later the escort is
		// handed over and the trial starts.
		alone.m_6021_(40.5, 64, 0.5);
		server.tick();
		assertTrue(alone.chat.contains("Handed over to another patrol and taken to the courthouse."));
		assertEquals("trial", CityLawJustice.state(alone));

		ServerPlayer stuck = stalledEscort(Fixture.server(), false);
		int ticks = escortTicks(stuck.f_8924_, stuck);
		// Without a street spot, the stalled escort ends in the van after 300 to 400 ticks.
		assertTrue(ticks > 300 && ticks < 400, "stalled for " + ticks);
		assertTrue(stuck.chat.contains("A patrol van arrived and took you to the courthouse."));

		ServerPlayer dragged = stalledEscort(Fixture.server(), true);
		// With the tunnel, the player is dragged to the street first, and the van arrives at
		// exactly 1800 ticks, which is 90 seconds at 20 ticks each.
		assertEquals(1800, escortTicks(dragged.f_8924_, dragged));
		assertTrue(dragged.chat.contains("You are dragged out into the street."));
		assertEquals("A patrol van arrived and took you to the courthouse.", dragged.chat.get(dragged.chat.size() - 2));
	}

	// Verdict, fine and jail (J19-J21): bounds, the cap, short payment, unpaid fine, solitary, sentence served.
	@Test
	void theVerdictFinesUpToTenJailsAboveInSolitaryFromFiftyAndCapsTheSentence() {
		MinecraftServer server = Fixture.server();
		buildPrison(server.overworld());
		// Five players are arrested together with scores 5, 10, 11, 50 and 70, and all reach the
		// verdict after 301 ticks.
		ServerPlayer unpaid = arrested(server, "Five", 5);
		ServerPlayer shortOfCash = arrested(server, "Ten", 10);
		ServerPlayer jailed = arrested(server, "Eleven", 11);
		ServerPlayer solitary = arrested(server, "Fifty", 50);
		ServerPlayer capped = arrested(server, "Seventy", 70);
		// Ten has 20 cash against a 60 fine and sneaks to pay.
		shortOfCash.m_150109_().m_36054_(new ItemStack(CityLawCore.CASH, 20));
		shortOfCash.setShiftKeyDown(true);
		Fixture.tick(server, 301);
		assertTrue(shortOfCash.chat.contains("  Minor offence — payable by fine: 60 cash"));
		// Jail at 5 seconds per point: 11 gives 55s, 50 gives 250s, and 70 would give 350s but is
		// capped at 300s.
		assertEquals("Score 11 / state jail / time left 55s / escapes 0", status(server, jailed));
		assertEquals(BED, jailed.m_20183_());
		assertEquals("Score 50 / state jail / time left 250s / escapes 0", status(server, solitary));
		// From score 50 the cell is the gray solitary bed.
		assertEquals(GRAY_BED, solitary.m_20183_());
		assertEquals("Score 70 / state jail / time left 300s / escapes 0", status(server, capped));
		click(solitary, CAULDRON);
		// Each labour click takes 1s off.
		assertEquals("Labour — sentence reduced by 1s (remaining 249s)", lastBar(solitary));
		click(solitary, GRAY_BED);
		// The solitary bed offers no escape, and the player stays where he is.
		assertEquals("The alloy walls have no gap to slip through.", lastBar(solitary));
		assertEquals(GRAY_BED, solitary.m_20183_());
		// On the next tick Ten's short payment fails: he keeps all 20 cash and is jailed for 50s.
		server.tick();
		assertEquals("Not enough cash (60 required). You are sent to prison.", shortOfCash.chat.get(shortOfCash.chat.size() - 2));
		assertEquals(20, count(shortOfCash, CityLawCore.CASH));
		assertEquals("Score 10 / state jail / time left 50s / escapes 0", status(server, shortOfCash));

		// Five's fine is still unpaid about 200 ticks after the verdict, so he is jailed.
		Fixture.tick(server, 199);
		assertTrue(unpaid.chat.contains("Fine unpaid — you are sent to prison."));
		assertEquals("jail", CityLawJustice.state(unpaid));
		// 1100 ticks after the verdict, 55 seconds, Eleven's sentence is served: he is free at
		// score 0 and placed at (0.5, 0.5).
		Fixture.tick(server, 900);
		assertEquals("Score 0 / state free / time left 0s / escapes 0", status(server, jailed));
		assertEquals(0.5, jailed.m_20185_());
		assertEquals(0.5, jailed.m_20189_());
	}

	// Spawner (J23): none among fewer than three citizens, among five assassins, or by day.
	@Test
	void noAssassinAppearsAmongFewerThanThreeCitizensOrFiveAssassinsOrByDay() {
		MinecraftServer server = Fixture.server();
		ServerLevel level = server.overworld();
		// Few stands near two judges. Crowded, in creative, stands at x 200 among five assassins
		// and three judges.
		server.joinPlayer("Few");
		ServerPlayer crowded = server.joinPlayer("Crowded");
		crowded.setGameMode(GameType.CREATIVE);
		crowded.m_6021_(200.5, 64, 0.5);
		for (int i = 0; i < 5; i++) spawn(level, CityLawCore.ASSASSIN, 196.5 - i, 4.5);
		for (int i = 0; i < 3; i++) spawn(level, CityLawCore.JUDGE, 204.5 + i, 4.5);
		for (int i = 0; i < 2; i++) spawn(level, CityLawCore.JUDGE, 4.5 + i, 4.5);
		level.setDayTime(13000);
		Fixture.tick(server, 3000);
		// A third judge then joins Few, but it is day for the next 3000 ticks.
		spawn(level, CityLawCore.JUDGE, 6.5, 4.5);
		level.setDayTime(0);
		Fixture.tick(server, 3000);
		// Only the five placed assassins exist within 300 blocks.
		assertEquals(5, level.m_45976_(CityLawCore.Assassin.class, new AABB(BlockPos.ZERO).m_82400_(300.0)).size());
	}

	// Service (J24): only a free, sneaking donor of four cash helps; a cancelled break puts out no fire.
	@Test
	void onlyAFreeSneakingDonorOfFourCashEarnsAPointAndACancelledBreakPutsOutNoFire() {
		MinecraftServer server = Fixture.server();
		ServerLevel level = server.overworld();
		ServerPlayer player = suspect(server, "Donor", 5);
		CityLawCore.Citizen citizen = spawn(level, CityLawCore.CITIZEN, 1.5, 0.5);
		CityLawCore.Assassin assassin = spawn(level, CityLawCore.ASSASSIN, -1.5, 0.5);
		// Not sneaking, 4 cash earns nothing; sneaking with 3 cash, or giving to an assassin,
		// earns nothing either, so the score stays 5.
		offer(player, citizen, 4);
		player.setShiftKeyDown(true);
		offer(player, citizen, 3);
		offer(player, assassin, 4);
		assertEquals(5, CityLawJustice.crime(player));
		build(level, 8, 64, 0, Blocks.f_50729_);
		server.performCommand(player, "citylaw arrest");
		// Once arrested, neither a donation nor three fire breaks count.
		offer(player, citizen, 4);
		for (int i = 0; i < 3; i++) post(new BlockEvent.BreakEvent(level, new BlockPos(2, 64, 0), Blocks.f_50083_.m_49966_(), player));
		assertEquals(5, CityLawJustice.crime(player));
	}

	// Wearing (J26): rope, a changed hotbar slot, cuffs changed for rope, death drops and release.
	@Test
	void restraintsFollowTheSelectedSlotNeverDropOnDeathAndGoOnRelease() {
		MinecraftServer server = Fixture.server();
		ServerLevel level = server.overworld();
		// Roped has score 30 and Cuffed score 5; both are arrested beside the stand.
		ServerPlayer roped = arrested(server, "Roped", 30);
		ServerPlayer cuffed = arrested(server, "Cuffed", 5);
		// An item in slot 5, which must be the only thing dropped at death.
		cuffed.m_150109_().m_6836_(5, new ItemStack(Items.f_42415_));
		Fixture.tick(server, 2);
		assertTrue(roped.m_21205_().m_150930_(CityLawRestraint.ROPE_WORN));
		assertTrue(roped.m_21206_().m_150930_(CityLawRestraint.ROPE_WORN));
		int slot = roped.m_150109_().f_35977_;
		// Setting f_35977_ to 3 is undone on the next tick, and a ClientboundSetCarriedItemPacket
		// for the original slot is sent.
		roped.m_150109_().f_35977_ = 3;
		server.tick();
		assertEquals(slot, roped.m_150109_().f_35977_);
		assertTrue(roped.f_8906_.sent.contains(new ClientboundSetCarriedItemPacket(slot)));
		// After release, one tick removes every ROPE_WORN item.
		server.performCommand(roped, "citylaw release");
		server.tick();
		assertEquals(0, count(roped, CityLawRestraint.ROPE_WORN));
		// Re-arrest at score 30 swaps the cuffs for rope in both hands.
		server.performCommand(cuffed, "citylaw crime 30");
		server.performCommand(cuffed, "citylaw arrest");
		Fixture.tick(server, 2);
		assertTrue(cuffed.m_21205_().m_150930_(CityLawRestraint.ROPE_WORN));
		assertTrue(cuffed.m_21206_().m_150930_(CityLawRestraint.ROPE_WORN));

		// At death only the slot 5 item drops within 2 blocks; the restraints do not.
		cuffed.m_6469_(cuffed.m_269291_().generic(), 100.0F);
		List<Item> drops = level.m_45976_(ItemEntity.class, new AABB(cuffed.m_20183_()).m_82400_(2.0)).stream()
				.map(drop -> drop.m_32055_().getItem()).toList();
		assertEquals(List.of(Items.f_42415_), drops);
	}
}
