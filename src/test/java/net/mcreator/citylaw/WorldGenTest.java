package net.mcreator.citylaw;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import net.mcreator.citylaw.CityLawWorldGen.Lot;
import net.mcreator.citylaw.CityLawWorldGen.Plan;

class WorldGenTest {
	// J29
	@Test
	void lotPlanRepeatsFixedCellsAndKeepsPlansInsideTheEnvelope() {
		assertEquals(Lot.COURTHOUSE, CityLawWorldGen.lotAt(0, 0));
		assertEquals(Lot.COURTHOUSE, CityLawWorldGen.lotAt(-4, 8));
		assertEquals(Lot.POLICE_STATION, CityLawWorldGen.lotAt(-2, -4));
		assertEquals(Lot.PRISON, CityLawWorldGen.lotAt(-2, -2));
		assertEquals(Lot.PRISON, CityLawWorldGen.lotAt(6, 2));
		boolean apartments = false, houses = false, bunker = false;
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
					int x = Math.floorMod(plan.x(), CityLawWorldGen.CELL), z = Math.floorMod(plan.z(), CityLawWorldGen.CELL);
					assertTrue(x >= CityLawWorldGen.ROAD + 1 && z >= CityLawWorldGen.ROAD + 1, plan.toString());
					assertTrue(x + plan.lot().width <= CityLawWorldGen.CELL - 1 && z + plan.lot().depth <= CityLawWorldGen.CELL - 1,
							plan.toString());
				}
			}
		}
		assertTrue(apartments && houses && bunker);
	}
}
