/*
 * Exercises the city world generator and the city pass against fixture servers. The first two
 * tests get servers from Fixture.server() and read single blocks through block. The generation
 * test also compares whole 16x16 areas through area, which flattens blocks and citizen positions
 * into lists of strings; this is how it checks that two neighbouring chunks come out the same
 * whichever is loaded first. The plan test needs no server: it calls the static lotAt and plansFor
 * over a grid of cells.
 */
package net.mcreator.citylaw;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import net.mcreator.citylaw.CityLawWorldGen.Lot;
import net.mcreator.citylaw.CityLawWorldGen.Plan;
import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

class WorldGenTest {
	private static final int GROUND = CityLawWorldGen.GROUND, CELL = CityLawWorldGen.CELL;

	/**
	 * Looks the city level up by the key CityPassItem.CITY, so each call on the same server gives
	 * that server's city level.
	 */
	private static ServerLevel city(MinecraftServer server) {
		return server.m_129880_(CityLawCore.CityPassItem.CITY);
	}

	private static Block block(Level level, int x, int y, int z) {
		return level.m_8055_(new BlockPos(x, y, z)).m_60734_();
	}

	/** Blocks from the ground up and the citizens in the 16x16 area at (x, z), for comparing generations. */
	private static List<String> area(ServerLevel level, int x, int z) {
		List<String> found = new ArrayList<>();
		for (int dx = 0; dx < 16; dx++) {
			for (int dz = 0; dz < 16; dz++) {
				// Seven layers from GROUND up over 256 columns give 1792 strings. The fixed loop
				// order lets two lists be compared entry by entry.
				for (int y = GROUND; y <= GROUND + 6; y++) found.add(block(level, x + dx, y, z + dz).toString());
			}
		}
		for (Entity e : level.getEntities()) {
			// Each citizen inside the area adds its x,z as text, so a missing or moved citizen
			// changes the list.
			if (e.m_20185_() >= x && e.m_20185_() < x + 16 && e.m_20189_() >= z && e.m_20189_() < z + 16) found.add(e.m_20185_() + "," + e.m_20189_());
		}
		return found;
	}

	// J28
	@Test
	void firstLoadOfACityChunkLaysRoadsLotsParksAndCitizensAlikeInAnyOrder() {
		// The origin holds this block until m_46865_ is called on its position; after the call it
		// reads as road.
		ServerLevel city = city(Fixture.server());
		assertEquals(Blocks.f_50440_, block(city, 0, GROUND, 0));
		city.m_46865_(new BlockPos(0, 0, 0));
		assertEquals(Blocks.f_50497_, block(city, 0, GROUND, 0)); // road
		assertEquals(Blocks.f_50542_, block(city, 3, GROUND, 0)); // dashed centre line
		assertEquals(Blocks.f_50497_, block(city, 3, GROUND, 1));
		assertEquals(Blocks.f_50470_, block(city, 6, GROUND, 10)); // lot-edge strip
		assertEquals(Blocks.f_50387_, block(city, 7, GROUND, 7)); // lot ground
		city.m_46865_(new BlockPos(0, 0, 16));
		assertEquals(Blocks.f_50274_, block(city, 7, GROUND + 1, 16)); // lamp post
		assertEquals(Blocks.f_50386_, block(city, 7, GROUND + 4, 16));
		assertEquals(Blocks.f_50440_, block(city, 10, GROUND, 10)); // courthouse footprint, no template

		int parkX = 1, parkZ = 0;
		while (CityLawWorldGen.lotAt(parkX, parkZ) != Lot.PARK) parkX++;
		// Steps through the park cell 16 blocks at a time, so every chunk of it is generated
		// before any tree is counted.
		for (int x = 0; x < CELL; x += 16) {
			for (int z = 0; z < CELL; z += 16) city.m_46865_(new BlockPos(parkX * CELL + x, 0, parkZ * CELL + z));
		}
		int trees = 0;
		// Samples an 11-block grid of cell offsets. A point counts as a tree only with one block
		// at GROUND + 4 and the cap block above it.
		for (int x = 11; x < CELL; x += 11) {
			for (int z = 11; z < CELL; z += 11) {
				if (block(city, parkX * CELL + x, GROUND + 4, parkZ * CELL + z) == Blocks.f_49999_
						&& block(city, parkX * CELL + x, GROUND + 5, parkZ * CELL + z) == Blocks.f_50050_) trees++;
			}
		}
		assertEquals(16, trees);
		assertEquals(Blocks.f_50470_, block(city, parkX * CELL + 27, GROUND, parkZ * CELL + 27)); // plaza

		List<Entity> citizens = city.getEntities().stream().filter(e -> e instanceof CityLawCore.Citizen).toList();
		assertFalse(citizens.isEmpty());
		for (Entity citizen : citizens) {
			BlockPos feet = citizen.m_20183_();
			assertEquals(GROUND + 1, feet.m_123342_());
			// The block under each citizen's feet must fail m_60795_, and the 15 blocks from the
			// feet up must pass it.
			assertFalse(city.m_8055_(feet.m_7495_()).m_60795_());
			for (int y = 0; y < 15; y++) assertTrue(city.m_8055_(feet.m_6630_(y)).m_60795_(), feet + " +" + y);
		}

		// Two neighbouring park chunks with a tree across their border, loaded in either order: the whole cap stands.
		int westX = parkX * CELL + 16, eastX = westX + 16, z = parkZ * CELL + 32;
		List<List<String>> orders = new ArrayList<>();
		for (boolean westFirst : new boolean[] {true, false}) {
			// A new server for each order, so the first order's chunks are not carried into the
			// second.
			ServerLevel fresh = city(Fixture.server());
			fresh.m_46865_(new BlockPos(westFirst ? westX : eastX, 0, z));
			fresh.m_46865_(new BlockPos(westFirst ? eastX : westX, 0, z));
			// The tree at cell offset (33, 44) stands in the east chunk; its cap reaches offset 31 in the west one.
			int leaves = 0;
			// A 5x5 window over two layers is 50 positions around the trunk. All 41 expected cap
			// blocks must be present, including the ones west of eastX.
			for (int dx = -2; dx <= 2; dx++) {
				for (int dz = -2; dz <= 2; dz++) {
					for (int y = GROUND + 4; y <= GROUND + 5; y++) if (block(fresh, eastX + 1 + dx, y, z + 12 + dz) == Blocks.f_50050_) leaves++;
				}
			}
			assertEquals(41, leaves);
			List<String> both = area(fresh, westX, z);
			both.addAll(area(fresh, eastX, z));
			orders.add(both);
		}
		assertEquals(orders.get(0), orders.get(1));
	}

	// J2
	@Test
	void cityPassTakesThePlayerToTheCityGroundAndBackAndFailsWithoutTheCity() {
		MinecraftServer server = Fixture.server();
		ServerPlayer player = server.joinPlayer("Traveller");
		player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(CityLawCore.CITY_PASS));
		// Using the pass in the overworld moves the player to the city at GROUND + 1 and generates
		// the road at the origin.
		CityLawCore.CITY_PASS.m_7203_(player.m_9236_(), player, InteractionHand.MAIN_HAND);
		assertEquals(city(server), player.m_9236_());
		assertEquals(GROUND + 1, player.m_20186_());
		assertEquals(Blocks.f_50497_, block(city(server), 0, GROUND, 0)); // generated road under the feet

		CityLawCore.CITY_PASS.m_7203_(player.m_9236_(), player, InteractionHand.MAIN_HAND);
		assertEquals(server.overworld(), player.m_9236_());
		assertEquals(64, player.m_20186_());

		// With the city level removed, the next use only posts a chat message. The player stays at
		// y 64 and keeps the one pass.
		server.getAllLevels().remove(city(server));
		CityLawCore.CITY_PASS.m_7203_(player.m_9236_(), player, InteractionHand.MAIN_HAND);
		assertEquals(List.of("The city dimension could not be found."), player.chat);
		assertEquals(server.overworld(), player.m_9236_());
		assertEquals(64, player.m_20186_());
		assertEquals(1, player.m_21205_().m_41613_());
	}

	// J29
	@Test
	void lotPlanRepeatsFixedCellsAndKeepsPlansInsideTheEnvelope() {
		assertEquals(Lot.COURTHOUSE, CityLawWorldGen.lotAt(0, 0));
		// Cells far apart give the same lot, as (0,0) and (-4,8) do, so the plan repeats.
		assertEquals(Lot.COURTHOUSE, CityLawWorldGen.lotAt(-4, 8));
		assertEquals(Lot.POLICE_STATION, CityLawWorldGen.lotAt(-2, -4));
		assertEquals(Lot.PRISON, CityLawWorldGen.lotAt(-2, -2));
		assertEquals(Lot.PRISON, CityLawWorldGen.lotAt(6, 2));
		boolean apartments = false, houses = false, bunker = false;
		// 625 cells, covering negative coordinates too.
		for (int cx = -12; cx <= 12; cx++) {
			for (int cz = -12; cz <= 12; cz++) {
				List<Plan> plans = CityLawWorldGen.plansFor(cx, cz);
				Lot lot = CityLawWorldGen.lotAt(cx, cz);
				int expected = switch (lot) {
					case PARK -> 0;
					case APARTMENTS -> 4;
					case HOUSES -> 9;
					default -> 1;
				};
				assertEquals(expected, plans.size(), lot + " at " + cx + "," + cz);
				apartments |= lot == Lot.APARTMENTS;
				houses |= lot == Lot.HOUSES;
				for (Plan plan : plans) {
					bunker |= plan.lot() == Lot.HOUSE_BUNKER;
					// floorMod maps negative coordinates into 0..CELL-1; for example, plan x -5
					// becomes CELL - 5.
					int x = Math.floorMod(plan.x(), CityLawWorldGen.CELL), z = Math.floorMod(plan.z(), CityLawWorldGen.CELL);
					// Each plan must start past the road plus one block and end at least one block
					// before the cell edge.
					assertTrue(x >= CityLawWorldGen.ROAD + 1 && z >= CityLawWorldGen.ROAD + 1, plan.toString());
					assertTrue(x + plan.lot().width <= CityLawWorldGen.CELL - 1 && z + plan.lot().depth <= CityLawWorldGen.CELL - 1,
							plan.toString());
				}
			}
		}
		// A bunker is seen only as a plan's lot, never from lotAt, so it is collected from the
		// plans.
		assertTrue(apartments && houses && bunker);
	}
}
