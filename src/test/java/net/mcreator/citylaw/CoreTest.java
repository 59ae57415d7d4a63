/*
 * Server-side behaviour of the mod's core content: registration, the village loot pool, the bomb
 * and taser items, cash trades, and the AI of firefighters, police, doctors and assassins. Each
 * test gets a MinecraftServer from Fixture.server() and moves time forward with single or batched
 * ticks. The helpers spawn(), hold(), useBomb() and tab() are shared across the tests. Many
 * assertions pin exact tick counts, distances and attribute values, so a change to the mod's
 * timing or ranges must be matched by the numbers here.
 */
package net.mcreator.citylaw;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.junit.jupiter.api.Test;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.SpawnPlacements;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.item.PrimedTnt;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.ThrownPotion;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.alchemy.PotionUtils;
import net.minecraft.world.item.alchemy.Potions;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.LootTableLoadEvent;
import net.minecraftforge.fml.ModLoader;

class CoreTest {
	/**
	 * The six citizen type paths, in the same order as the spawn-egg tab lists their eggs.
	 */
	private static final String[] TYPES = {"doctor", "police", "firefighter", "assassin", "judge", "citizen"};

	private static ResourceLocation id(String path) {
		return new ResourceLocation("citylaw", path);
	}

	/**
	 * Returns the items of the stacks the loader gathered for the tab key, in insertion order, so
	 * the list comparisons below also fix the order inside each tab.
	 */
	private static List<Item> tab(net.minecraft.resources.ResourceKey<net.minecraft.world.item.CreativeModeTab> key) {
		return ModLoader.CREATIVE_TABS.get(key).stream().map(ItemStack::getItem).toList();
	}

	/**
	 * Places the entity at y 64 with the given x and z before adding it to the level; coordinates
	 * ending in .5 are block centres.
	 */
	private static <T extends Entity> T spawn(EntityType<T> type, ServerLevel level, double x, double z) {
		T entity = type.m_20615_(level);
		entity.m_6021_(x, 64, z);
		level.m_7967_(entity);
		return entity;
	}

	/**
	 * Replaces the main-hand item and returns that same stack object, so the test can watch its
	 * count or damage change as the item is used.
	 */
	private static ItemStack hold(Player player, Item item, int count) {
		ItemStack stack = new ItemStack(item, count);
		player.setItemInHand(InteractionHand.MAIN_HAND, stack);
		return stack;
	}

	/**
	 * Uses BOMB on the UP face of the ground block, the way a right-click on that block's top
	 * would.
	 */
	private static void useBomb(Player player, BlockPos ground) {
		ItemStack stack = player.m_21120_(InteractionHand.MAIN_HAND);
		CityLawCore.BOMB.m_6225_(new UseOnContext(player.m_9236_(), player, InteractionHand.MAIN_HAND, stack, ground, Direction.UP));
	}

	// J1
	@Test
	void loaderRegistersTypesBlocksItemsFeatureAttributesSpawnRulesTabsAndCommands() {
		MinecraftServer server = Fixture.server();
		ServerLevel level = server.overworld();
		Registry<Block> blocks = Registry.get(Registries.f_256747_);
		Registry<Item> items = Registry.get(Registries.f_256913_);
		for (String block : List.of("medic_station", "police_desk", "fire_alarm", "contract_table", "reinforced_alloy",
				"cash_stack", "cell_marker")) {
			// Every block id must also have an item id that is a BlockItem placing exactly that
			// block.
			assertEquals(blocks.get(id(block)), assertInstanceOf(BlockItem.class, items.get(id(block))).getBlock(), block);
		}
		for (String item : List.of("taser", "cash", "bomb", "city_pass", "cuffs_worn", "rope_worn")) {
			assertNotNull(items.get(id(item)), item);
		}
		assertInstanceOf(CityLawWorldGen.CityGridFeature.class, Registry.get(Registries.f_256833_).get(id("city_grid")));

		BlockPos spot = new BlockPos(3, 64, 3);
		for (String type : TYPES) {
			EntityType<?> entityType = Registry.get(Registries.f_256939_).get(id(type));
			assertInstanceOf(CityLawCore.Citizen.class, entityType.m_20615_(level), type);
			assertNotNull(items.get(id(type + "_spawn_egg")), type);
			// With nothing placed around it, spot (3, 64, 3) must pass the natural spawn rule of
			// every type.
			assertTrue(SpawnPlacements.checkSpawnRules(entityType, level, MobSpawnType.NATURAL, spot, level.m_213780_()), type);
		}
		CityLawCore.Police police = CityLawCore.POLICE.m_20615_(level);
		// Exact attribute values for police, assassin and citizen; any change to the mod's
		// attribute setup must update these numbers.
		assertEquals(26.0, police.getAttributeValue(Attributes.f_22276_));
		assertEquals(5.0, police.getAttributeValue(Attributes.f_22281_));
		assertEquals(0.38, police.getAttributeValue(Attributes.f_22279_));
		assertEquals(4.0, police.getAttributeValue(Attributes.f_22284_));
		CityLawCore.Assassin assassin = CityLawCore.ASSASSIN.m_20615_(level);
		assertEquals(6.0, assassin.getAttributeValue(Attributes.f_22281_));
		assertEquals(0.4, assassin.getAttributeValue(Attributes.f_22279_));
		assertEquals(20.0F, CityLawCore.CITIZEN.m_20615_(level).m_21233_());

		// The spawn rule wants a solid block below and 14 blocks of air overhead.
		level.m_7731_(spot.m_6630_(14), Blocks.STONE.m_49966_(), 3);
		// With stone placed 14 blocks above spot, the citizen rule fails at spot, and the police
		// rule fails one block higher.
		assertFalse(SpawnPlacements.checkSpawnRules(CityLawCore.CITIZEN, level, MobSpawnType.NATURAL, spot, level.m_213780_()));
		assertFalse(SpawnPlacements.checkSpawnRules(CityLawCore.POLICE, level, MobSpawnType.NATURAL, spot.m_6630_(1), level.m_213780_()));

		// The tab contents and their order are exact: the seven blocks, then the taser and the
		// bomb, cash, the city pass, and the six eggs in TYPES order.
		assertEquals(List.of(CityLawCore.REINFORCED_ALLOY.asItem(), CityLawCore.CASH_STACK.asItem(), CityLawCore.CELL_MARKER.asItem(),
				CityLawCore.MEDIC_STATION.asItem(), CityLawCore.POLICE_DESK.asItem(), CityLawCore.FIRE_ALARM.asItem(),
				CityLawCore.CONTRACT_TABLE.asItem()), tab(CreativeModeTabs.f_256791_));
		assertEquals(List.of(CityLawCore.TASER, CityLawCore.BOMB), tab(CreativeModeTabs.f_256797_));
		assertEquals(List.of(CityLawCore.CASH), tab(CreativeModeTabs.f_256968_));
		assertEquals(List.of(CityLawCore.CITY_PASS), tab(CreativeModeTabs.f_256869_));
		assertEquals(List.of(CityLawCore.DOCTOR_EGG, CityLawCore.POLICE_EGG, CityLawCore.FIREFIGHTER_EGG, CityLawCore.ASSASSIN_EGG,
				CityLawCore.JUDGE_EGG, CityLawCore.CITIZEN_EGG), tab(CreativeModeTabs.f_256731_));

		// The citylaw command's literal children must appear in exactly this order, so adding a
		// subcommand means updating this list.
		assertEquals(List.of("crime", "arrest", "release", "setcourt", "setjail", "assassin", "plan", "locate", "status"),
				server.getCommands().getRoot().getChild("citylaw").getChildren().stream().map(n -> n.getName()).toList());
	}

	// J3
	@Test
	void villageChestTablesGainTheCityPassPool() {
		// Both tables start with no pools; only the village chest id may gain one.
		LootTable village = new LootTable(), desert = new LootTable();
		MinecraftForge.EVENT_BUS.post(new LootTableLoadEvent(new ResourceLocation("minecraft", "chests/village/village_weaponsmith"), village));
		MinecraftForge.EVENT_BUS.post(new LootTableLoadEvent(new ResourceLocation("minecraft", "chests/desert_pyramid"), desert));
		assertTrue(desert.getPools().isEmpty());
		assertEquals(1, village.getPools().size());
		assertNotNull(village.getPool("citylaw_city_pass"));
		int passes = 0;
		RandomSource random = RandomSource.create(1);
		// 1000 rolls with seed 1. Each roll may give at most one item, and the pass count must
		// fall inside a window centred on 300.
		for (int i = 0; i < 1000; i++) {
			List<ItemStack> loot = village.getRandomItems(random);
			assertTrue(loot.size() <= 1);
			passes += loot.stream().filter(stack -> stack.m_150930_(CityLawCore.CITY_PASS)).count();
		}
		assertTrue(passes > 240 && passes < 360, "passes " + passes);
	}

	// J4
	@Test
	void bombPrimesTntThatBreaksAlloyWithinThreeBlocks() {
		MinecraftServer server = Fixture.server();
		ServerLevel level = server.overworld();
		ServerPlayer player = server.joinPlayer("Bomber");
		// Three bombs in hand; one use must consume exactly one, leaving 2.
		ItemStack bombs = hold(player, CityLawCore.BOMB, 3);
		BlockPos near = new BlockPos(2, 64, 3), far = new BlockPos(5, 64, 3);
		level.m_7731_(near, CityLawCore.REINFORCED_ALLOY.m_49966_(), 3);
		level.m_7731_(far, CityLawCore.REINFORCED_ALLOY.m_49966_(), 3);
		useBomb(player, new BlockPos(0, 63, 3));
		assertEquals(2, bombs.m_41613_());
		// The primed TNT appears in the block above the clicked ground, at (0, 64, 3).
		PrimedTnt tnt = level.m_45976_(PrimedTnt.class, new AABB(new BlockPos(0, 64, 3))).get(0);
		// Fuse 80: after 79 ticks the alloy still stands, and the 80th tick removes the TNT and
		// clears the alloy 2 blocks away but not the one 5 blocks away.
		assertEquals(80, tnt.getFuse());
		Fixture.tick(server, 79);
		assertTrue(level.m_8055_(near).m_60713_(CityLawCore.REINFORCED_ALLOY));
		Fixture.tick(server, 1);
		assertTrue(tnt.isRemoved());
		assertTrue(level.m_8055_(near).m_60795_());
		assertTrue(level.m_8055_(far).m_60713_(CityLawCore.REINFORCED_ALLOY));

		// In creative mode a use must not consume a bomb, so the count stays at 2.
		player.setGameMode(GameType.CREATIVE);
		useBomb(player, new BlockPos(-20, 63, -20));
		assertEquals(2, bombs.m_41613_());
	}

	@Test
	void explosionsAwayFromALiveBombSiteLeaveAlloyAloneAlsoWhenAStaleSiteIsPruned() {
		MinecraftServer server = Fixture.server();
		ServerLevel level = server.overworld();
		ServerPlayer player = server.joinPlayer("Bomber");
		hold(player, CityLawCore.BOMB, 1);
		// The bomb site is recorded at the clicked spot (30, 63, 30); the TNT is moved afterwards.
		useBomb(player, new BlockPos(30, 63, 30));
		// The bomb's TNT is knocked 10 blocks away before it blows, so its site goes stale unused.
		level.m_45976_(PrimedTnt.class, new AABB(new BlockPos(30, 64, 30))).get(0).m_6021_(40.5, 64, 30.5);
		BlockPos alloy = new BlockPos(42, 64, 30);
		// This alloy is 2 blocks from the moved TNT but 12 from the bomb site, so breaking depends
		// on the site and not on where the TNT blows up.
		level.m_7731_(alloy, CityLawCore.REINFORCED_ALLOY.m_49966_(), 3);
		// 120 ticks cover the 80-tick fuse with room to spare.
		Fixture.tick(server, 120);
		assertTrue(level.m_8055_(alloy).m_60713_(CityLawCore.REINFORCED_ALLOY));
		alloy = new BlockPos(-28, 64, -30);
		level.m_7731_(alloy, CityLawCore.REINFORCED_ALLOY.m_49966_(), 3);
		// A PrimedTnt placed directly with no bomb behind it, 2 blocks from the new alloy. By now
		// the first bomb's site is stale, and the alloy must still survive.
		PrimedTnt plain = new PrimedTnt(level, -29.5, 64, -29.5, null);
		level.m_7967_(plain);
		Fixture.tick(server, 80);
		assertTrue(plain.isRemoved());
		assertTrue(level.m_8055_(alloy).m_60713_(CityLawCore.REINFORCED_ALLOY));
	}

	// J5
	@Test
	void taserZapsTheEntityInFrontAndCostsDurability() {
		MinecraftServer server = Fixture.server();
		ServerLevel level = server.overworld();
		ServerPlayer player = server.joinPlayer("Shooter");
		ItemStack taser = hold(player, CityLawCore.TASER, 1);
		// This citizen is behind the player at negative z. With nothing in front, the use fails
		// and costs no durability.
		CityLawCore.Citizen behind = spawn(CityLawCore.CITIZEN, level, 0.5, -5.5);
		assertEquals(InteractionResult.FAIL, CityLawCore.TASER.m_7203_(level, player, InteractionHand.MAIN_HAND).getResult());
		assertEquals(0, taser.getDamageValue());

		CityLawCore.Citizen target = spawn(CityLawCore.CITIZEN, level, 0.5, 6.5);
		assertTrue(CityLawCore.TASER.m_7203_(level, player, InteractionHand.MAIN_HAND).getResult().consumesAction());
		// A hit costs 1 health (20 to 19) and adds f_19597_ at amplifier 4 and f_19613_ for 100
		// ticks.
		assertEquals(19.0F, target.m_21223_());
		assertEquals(4, target.getEffect(MobEffects.f_19597_).getAmplifier());
		assertEquals(100, target.getEffect(MobEffects.f_19613_).getDuration());
		assertEquals(1, taser.getDamageValue());
		assertTrue(player.m_36335_().isOnCooldown(CityLawCore.TASER));
		// Only the target is hit; the citizen behind keeps full health.
		assertEquals(20.0F, behind.m_21223_());
	}

	@Test
	void taserPicksTheEntityNearestTheCrosshairNotTheNearestOne() {
		MinecraftServer server = Fixture.server();
		ServerLevel level = server.overworld();
		ServerPlayer player = server.joinPlayer("Shooter");
		hold(player, CityLawCore.TASER, 1);
		// near is 4 blocks off but 0.5 to the side of the line x = 0.5; centred is 10 blocks off
		// on that line. Picking by angle therefore hits centred.
		CityLawCore.Citizen near = spawn(CityLawCore.CITIZEN, level, 1.0, 4.5);
		CityLawCore.Citizen centred = spawn(CityLawCore.CITIZEN, level, 0.5, 10.5);
		CityLawCore.TASER.m_7203_(level, player, InteractionHand.MAIN_HAND);
		assertEquals(19.0F, centred.m_21223_());
		assertEquals(20.0F, near.m_21223_());
	}

	// J6
	@Test
	void citizenTradesCashForAReward() {
		MinecraftServer server = Fixture.server();
		ServerLevel level = server.overworld();
		ServerPlayer player = server.joinPlayer("Buyer");
		ItemStack cash = hold(player, CityLawCore.CASH, 3);
		CityLawCore.Citizen citizen = spawn(CityLawCore.CITIZEN, level, 1.5, 1.5);
		// One cash is spent and the reward is expected in inventory slot 1, and it must be
		// something other than cash.
		assertTrue(player.interactOn(citizen, InteractionHand.MAIN_HAND).consumesAction());
		assertEquals(2, cash.m_41613_());
		ItemStack reward = player.m_150109_().m_8020_(1);
		assertFalse(reward.m_41619_());
		assertNotEquals(CityLawCore.CASH, reward.getItem());
	}

	@Test
	void policeJudgesAndAssassinsRefuseCashAndAFullInventoryGetsTheRewardDropped() {
		MinecraftServer server = Fixture.server();
		ServerLevel level = server.overworld();
		ServerPlayer player = server.joinPlayer("Buyer");
		ItemStack cash = hold(player, CityLawCore.CASH, 64);
		for (EntityType<? extends CityLawCore.Citizen> type : List.of(CityLawCore.POLICE, CityLawCore.JUDGE, CityLawCore.ASSASSIN)) {
			// Each refusing type returns PASS, and the stack stays at 64.
			assertEquals(InteractionResult.PASS, player.interactOn(spawn(type, level, 1.5, 1.5), InteractionHand.MAIN_HAND));
		}
		assertEquals(64, cash.m_41613_());
		// Filling slots 1 to 35 with full cash stacks leaves no room for the reward.
		for (int slot = 1; slot < 36; slot++) player.m_150109_().m_6836_(slot, new ItemStack(CityLawCore.CASH, 64));
		CityLawCore.Doctor doctor = spawn(CityLawCore.DOCTOR, level, 3.5, 1.5);
		player.interactOn(doctor, InteractionHand.MAIN_HAND);
		// The doctor still trades, taking one cash, and the reward drops as a single item entity
		// inside the doctor's bounding box.
		assertEquals(63, cash.m_41613_());
		List<ItemEntity> dropped = level.m_45976_(ItemEntity.class, doctor.m_20191_());
		assertEquals(1, dropped.size());
		assertNotEquals(CityLawCore.CASH, dropped.get(0).m_32055_().getItem());
	}

	// J7
	@Test
	void citizenBesideFireAlertsAFirefighterWhoPutsItOut() {
		MinecraftServer server = Fixture.server();
		ServerLevel level = server.overworld();
		// On x, the fire is 3 blocks from the citizen, 45 from crew and 76 from distant.
		BlockPos fire = new BlockPos(45, 64, 0);
		level.m_7731_(fire, Blocks.f_50083_.m_49966_(), 3);
		spawn(CityLawCore.CITIZEN, level, 42.5, 0.5);
		CityLawCore.Firefighter crew = spawn(CityLawCore.FIREFIGHTER, level, 0.5, 0.5);
		CityLawCore.Firefighter distant = spawn(CityLawCore.FIREFIGHTER, level, -30.5, 0.5);
		// The alert arrives on tick 60 exactly: still null after 59 ticks, set after one more.
		Fixture.tick(server, 59);
		assertNull(crew.alertedFire);
		Fixture.tick(server, 1);
		assertEquals(fire, crew.alertedFire);
		// The firefighter 76 blocks away gets no alert.
		assertNull(distant.alertedFire);
		Fixture.tick(server, 200);
		assertTrue(level.m_8055_(fire).m_60795_());
		// By the end, the crew has moved past x 30 towards the fire.
		assertTrue(crew.m_20185_() > 30);
	}

	// J8
	@Test
	void firefighterSavesABurningCitizenFirstThenPutsOutEveryFlameNearby() {
		MinecraftServer server = Fixture.server();
		ServerLevel level = server.overworld();
		// Three nearby flames, one of them 4 blocks higher, plus lastFlame farther out at x 40.
		List<BlockPos> flames = List.of(new BlockPos(25, 64, 0), new BlockPos(29, 64, 4), new BlockPos(25, 68, -5));
		for (BlockPos flame : flames) level.m_7731_(flame, Blocks.f_50083_.m_49966_(), 3);
		BlockPos lastFlame = new BlockPos(40, 64, 0);
		level.m_7731_(lastFlame, Blocks.f_50083_.m_49966_(), 3);
		CityLawCore.Firefighter crew = spawn(CityLawCore.FIREFIGHTER, level, 0.5, 0.5);
		CityLawCore.Judge burning = spawn(CityLawCore.JUDGE, level, -6.5, 0.5);
		burning.setSecondsOnFire(100);
		// After 25 ticks the judge burning 7 blocks west is put out first: the crew has moved west
		// of x -3 while every flame is still lit.
		Fixture.tick(server, 25);
		assertFalse(burning.m_6060_());
		assertTrue(crew.m_20185_() < -3);
		assertTrue(flames.stream().allMatch(flame -> level.m_8055_(flame).m_60713_(Blocks.f_50083_)));
		// 200 more ticks clear the three near flames and lastFlame as well.
		Fixture.tick(server, 200);
		assertTrue(flames.stream().allMatch(flame -> level.m_8055_(flame).m_60795_()));
		assertTrue(level.m_8055_(lastFlame).m_60795_());
	}

	// J8: a fire that burns out beyond a wall is dropped, so the crew takes the next one.
	@Test
	void firefighterDropsAFireThatBurnsOutOutOfReach() {
		MinecraftServer server = Fixture.server();
		ServerLevel level = server.overworld();
		// A stone wall at x 3 from z -2 to 2 stands between the firefighter and the fire at x 20.
		for (int z = -2; z <= 2; z++) level.m_7731_(new BlockPos(3, 64, z), Blocks.STONE.m_49966_(), 3);
		BlockPos walledOff = new BlockPos(20, 64, 0), next = new BlockPos(-10, 64, 0);
		level.m_7731_(walledOff, Blocks.f_50083_.m_49966_(), 3);
		spawn(CityLawCore.FIREFIGHTER, level, 0.5, 0.5);
		Fixture.tick(server, 20);
		// Removing the fire block stands in for burning out. The crew must then take the new fire
		// at x -10 on the open side within 100 ticks.
		level.m_7471_(walledOff, false);
		level.m_7731_(next, Blocks.f_50083_.m_49966_(), 3);
		Fixture.tick(server, 100);
		assertTrue(level.m_8055_(next).m_60795_());
	}

	// J9
	@Test
	void policeTaserAnAssassinAndBreakAnIronDoorInSixtyTicks() {
		MinecraftServer server = Fixture.server();
		ServerLevel level = server.overworld();
		BlockPos door = new BlockPos(2, 64, -1);
		level.m_7731_(door, Blocks.f_50166_.m_49966_(), 3);
		CityLawCore.Police police = spawn(CityLawCore.POLICE, level, 0.5, 0.5);
		CityLawCore.Assassin assassin = spawn(CityLawCore.ASSASSIN, level, 0.5, 6.5);
		// One server tick is enough for the police to target the assassin 6 blocks away and taser
		// it.
		server.tick();
		assertEquals(assassin, police.m_5448_());
		assertEquals(19.0F, assassin.m_21223_());
		assertEquals(4, assassin.getEffect(MobEffects.f_19597_).getAmplifier());
		// The door block still stands after 59 more ticks and is gone after 61.
		Fixture.tick(server, 59);
		assertTrue(level.m_8055_(door).m_60713_(Blocks.f_50166_));
		Fixture.tick(server, 2);
		assertTrue(level.m_8055_(door).m_60795_());
	}

	@Test
	void policeDoNotTaserATargetWithinThreeBlocks() {
		MinecraftServer server = Fixture.server();
		ServerLevel level = server.overworld();
		spawn(CityLawCore.POLICE, level, 0.5, 0.5);
		CityLawCore.Assassin assassin = spawn(CityLawCore.ASSASSIN, level, 0.5, 2.5);
		Fixture.tick(server, 5);
		// The assassin is only 2 blocks away, inside the three-block limit, so no f_19597_ effect
		// may appear.
		assertNull(assassin.getEffect(MobEffects.f_19597_));
	}

	// J10
	@Test
	void doctorThrowsAHealingPotionAtAWoundedCitizen() {
		MinecraftServer server = Fixture.server();
		ServerLevel level = server.overworld();
		CityLawCore.Doctor doctor = spawn(CityLawCore.DOCTOR, level, 0.5, 0.5);
		CityLawCore.Citizen patient = spawn(CityLawCore.CITIZEN, level, 12.5, 0.5);
		// 12 damage leaves the patient at 8 of 20.
		patient.m_6469_(level.damageSources().generic(), 12.0F);
		List<ThrownPotion> thrown = List.of();
		// Polls for up to 100 ticks until the first thrown potion shows up within 20 blocks of the
		// origin.
		for (int tick = 0; tick < 100 && thrown.isEmpty(); tick++) {
			server.tick();
			thrown = level.m_45976_(ThrownPotion.class, new AABB(new BlockPos(0, 64, 0)).m_82400_(20));
		}
		assertEquals(doctor, thrown.get(0).getOwner());
		assertEquals(Potions.f_43623_, PotionUtils.getPotion(thrown.get(0).getItem()));
		Fixture.tick(server, 20);
		// Within 20 ticks the potion brings the patient back up to 12.
		assertEquals(12.0F, patient.m_21223_());
	}

	// J11
	@Test
	void assassinTargetsCitizensNotPoliceAndSetsFiresAtNight() {
		MinecraftServer server = Fixture.server();
		ServerLevel level = server.overworld();
		CityLawCore.Assassin assassin = spawn(CityLawCore.ASSASSIN, level, 0.5, 0.5);
		spawn(CityLawCore.POLICE, level, 2.5, 0.5);
		spawn(CityLawCore.JUDGE, level, 0.5, 2.5);
		CityLawCore.Citizen citizen = spawn(CityLawCore.CITIZEN, level, 8.5, 0.5);
		server.tick();
		// After one tick the assassin ignores the police and the judge 2 blocks away and targets
		// the citizen 8 blocks away.
		assertEquals(citizen, assassin.m_5448_());

		// A second server holds the night part, without the first part's entities.
		MinecraftServer night = Fixture.server();
		ServerLevel dark = night.overworld();
		spawn(CityLawCore.ASSASSIN, dark, 0.5, 0.5);
		List<BlockPos> fires = List.of();
		// Up to 60 rounds of 900 ticks, setting the time back to 14000 each round, until some fire
		// block shows up within 6 blocks for y 62 to 66.
		for (int beat = 0; beat < 60 && fires.isEmpty(); beat++) {
			dark.setDayTime(14000);
			Fixture.tick(night, 900);
			fires = new ArrayList<>();
			for (BlockPos pos : BlockPos.m_121940_(new BlockPos(-6, 62, -6), new BlockPos(6, 66, 6))) {
				if (dark.m_8055_(pos).m_60713_(Blocks.f_50083_)) fires.add(pos.m_7949_());
			}
		}
		// Exactly one fire, and the block under it must be f_50440_.
		assertEquals(1, fires.size());
		assertTrue(dark.m_8055_(fires.get(0).m_7495_()).m_60713_(Blocks.f_50440_));
	}

	// J12
	@Test
	void dyingCitizensDropCashAndPoliceAndJudgesDropMore() {
		MinecraftServer server = Fixture.server();
		ServerLevel level = server.overworld();
		Set<Integer> citizens = new TreeSet<>(), officials = new TreeSet<>();
		// 30 kills per group, with officials alternating police and judge. The sets keep the
		// distinct cash counts seen, so each expected count has to turn up at least once in 30
		// tries.
		for (int i = 0; i < 30; i++) {
			citizens.add(killForCash(level, CityLawCore.CITIZEN));
			officials.add(killForCash(level, i % 2 == 0 ? CityLawCore.POLICE : CityLawCore.JUDGE));
		}
		assertEquals(Set.of(1, 2, 3), citizens);
		assertEquals(Set.of(3, 4, 5), officials);
	}

	/**
	 * Kills the victim with 100 damage and requires exactly one cash drop. The drops are discarded
	 * because every victim dies at the same spot and old drops would be counted again. Returns the
	 * stack size.
	 */
	private static int killForCash(ServerLevel level, EntityType<? extends CityLawCore.Citizen> type) {
		CityLawCore.Citizen victim = spawn(type, level, 0.5, 0.5);
		victim.m_6469_(level.damageSources().generic(), 100.0F);
		List<ItemEntity> drops = level.m_45976_(ItemEntity.class, victim.m_20191_());
		drops.forEach(Entity::discard);
		assertEquals(1, drops.size());
		assertTrue(drops.get(0).m_32055_().m_150930_(CityLawCore.CASH));
		return drops.get(0).m_32055_().m_41613_();
	}

	// J13
	@Test
	void citizensNeitherTargetNorPushCuffedPlayers() {
		MinecraftServer server = Fixture.server();
		ServerLevel level = server.overworld();
		ServerPlayer prisoner = server.joinPlayer("Prisoner");
		// Writes the justice tag straight into persistent data, with state jail and citylaw_jail
		// 6000, without using the arrest command.
		CompoundTag justice = new CompoundTag();
		justice.m_128359_("citylaw_state", "jail");
		justice.m_128405_("citylaw_jail", 6000);
		prisoner.getPersistentData().m_128365_(Player.PERSISTED_NBT_TAG, justice);
		CityLawCore.Assassin assassin = spawn(CityLawCore.ASSASSIN, level, 0.8, 0.5);
		server.tick();
		// After one tick the player counts as cuffed, and the assassin 0.3 blocks away neither
		// targets him nor pushes him, so his velocity stays zero.
		assertTrue(CityLawJustice.isCuffed(prisoner));
		assertNull(assassin.m_5448_());
		assertEquals(0.0, prisoner.m_20184_().m_82553_());

		// An empty state frees him: on the next tick the assassin targets him and the push gives
		// him velocity.
		justice.m_128359_("citylaw_state", "");
		server.tick();
		assertEquals(prisoner, assassin.m_5448_());
		assertTrue(prisoner.m_20184_().m_82553_() > 0);
	}
}
