package net.mcreator.citylaw;

import com.mojang.serialization.Codec;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructurePlaceSettings;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;

/**
 * Procedural city generation.
 *
 * The entire world is one repeating grid of <em>cells</em>.
 *
 *   • Each cell has a 6-block road along its low X and Z edges with a dashed
 *     centre line, and street lamps every 16 blocks along the lot edge.
 *   • The interior of a cell is one LOT: the cell hash picks what stands
 *     there — a courthouse, the prison, a bank, hospital, fire station,
 *     police station, shop, apartment block, houses, or a park — and the
 *     cell is populated with matching NPCs.
 *
 * Buildings come from .nbt templates; parks are generated. Everything a cell
 * places is computed from the cell coordinates alone, so every chunk agrees
 * on it.
 */
public class CityLawWorldGen {
	public static final String MODID = "citylaw";

	/**
	 * CELL is a multiple of 16 and chunk origins are multiples of 16, so every chunk lies inside
	 * exactly one cell. A non-multiple would let chunks straddle cells.
	 */
	public static final int CELL = 48;    // one cell = 6 road + 42 lot, seamless grid
	public static final int ROAD = 6;
	public static final int MARGIN = 2;   // lot edge to buildings
	public static final int GROUND = 45;  // top of ground

	public static Feature<NoneFeatureConfiguration> CITY_GRID;

	// ------------------------------------------------------------ lot types

	/** What stands in a lot. Template name (without .nbt) + width (X) +
	 *  depth (Z) + how far below ground the template starts. */
	public enum Lot {
		/**
		 * Footprints must fit the envelope in plansFor. From the origin at cell offset 8, x +
		 * width may reach offset 47, so a single template can be at most 39 wide or deep. A larger
		 * one is dropped whole, not clipped.
		 */
		COURTHOUSE("courthouse", 27, 34, 3),
		PRISON("prison", 21, 20, 3),
		BANK("bank", 22, 19, 0),
		HOSPITAL("hospital", 24, 21, 0),
		FIRESTATION("firestation", 22, 19, 0),
		POLICE_STATION("policestation", 22, 19, 0),
		SHOP("shop", 14, 13, 0),
		APARTMENTS("apartment", 14, 14, 0),
		HOUSES("house", 12, 12, 0),
		/**
		 * lotAt never returns this. Only the middle house of a HOUSES grid uses it, starting 13
		 * below ground.
		 */
		HOUSE_BUNKER("house_bunker", 13, 13, 13),
		PARK(null, 0, 0, 0);                  // generated: trees, paths and plaza

		public final String template;
		public final int width, depth, groundOffset;
		Lot(String template, int width, int depth, int groundOffset) {
			this.template = template;
			this.width = width;
			this.depth = depth;
			this.groundOffset = groundOffset;
		}
	}

	/** One thing to place: a lot type at an absolute origin. */
	public record Plan(Lot lot, int x, int z) {
		/**
		 * The footprint is half-open. PARK's zero size covers nothing.
		 */
		boolean covers(int px, int pz) {
			return px >= x && px < x + lot.width && pz >= z && pz < z + lot.depth;
		}
	}

	// ------------------------------------------------------------- the plan

	private static int hash(int x, int z) {
		// The result depends only on the two inputs, so every chunk computes the same value.
		// Callers reduce it with %.
		int h = x * 374761393 + z * 668265263;
		h = (h ^ (h >> 13)) * 1274126177;
		return Math.abs(h ^ (h >> 16));
	}

	/** What stands in this cell's lot. Pure: every chunk computes the same. */
	public static Lot lotAt(int cellX, int cellZ) {
		// floorMod keeps negative cells in 0..3, so the fixed cells repeat in every 4×4 block:
		// courthouse at (0,0), police station at (2,0), prison at (2,2).
		int gx = Math.floorMod(cellX, 4), gz = Math.floorMod(cellZ, 4);
		// A few fixed cells so the basics always exist; the rest by roll.
		if (gx == 0 && gz == 0) return Lot.COURTHOUSE;
		if (gx == 2 && gz == 2) return Lot.PRISON;
		if (gx == 2 && gz == 0) return Lot.POLICE_STATION;
		// Other cells roll out of 100: bank 12, hospital 12, fire station 10, shop 12, park 10,
		// apartments 22, houses 22.
		int h = hash(cellX, cellZ) % 100;
		if (h < 12) return Lot.BANK;
		if (h < 24) return Lot.HOSPITAL;
		if (h < 34) return Lot.FIRESTATION;
		if (h < 46) return Lot.SHOP;
		if (h < 56) return Lot.PARK;
		if (h < 78) return Lot.APARTMENTS;
		return Lot.HOUSES;
	}

	/** Everything one cell places. Apartments and houses are laid out as
	 *  grids of separate buildings, parks place no template, and every other
	 *  lot places a single template sized from {@link Lot}. */
	public static List<Plan> plansFor(int cellX, int cellZ) {
		List<Plan> plans = new ArrayList<>();
		Lot lot = lotAt(cellX, cellZ);
		int originX = cellX * CELL + ROAD + MARGIN;
		int originZ = cellZ * CELL + ROAD + MARGIN;
		switch (lot) {
			case PARK -> {} // painted by paintPark
			case APARTMENTS -> {
				// Four separate buildings in a 2×2 grid — never walled together.
				for (int i = 0; i < 2; i++) {
					for (int j = 0; j < 2; j++) {
						// Offsets 0 and 18 leave a 4-block gap between 14-wide buildings. The far
						// pair ends at cell offset 40.
						plans.add(new Plan(Lot.APARTMENTS, originX + i * 18, originZ + j * 18));
					}
				}
			}
			case HOUSES -> {
				// 3×3 grid of small houses; the middle one is the bunker now and then.
				boolean hasBunker = hash(cellX, cellZ) % 5 == 0;
				for (int i = 0; i < 3; i++) {
					for (int j = 0; j < 3; j++) {
						boolean center = i == 1 && j == 1;
						Lot kind = (center && hasBunker) ? Lot.HOUSE_BUNKER : Lot.HOUSES;
						// A step of 13 leaves one block between 12-wide houses, but a 13-wide
						// bunker touches the next house. The last house ends at offset 46.
						plans.add(new Plan(kind, originX + i * 13, originZ + j * 13));
					}
				}
			}
			default -> plans.add(new Plan(lot, originX, originZ));
		}
		// Keep everything inside the lot envelope.
		int lotMinX = cellX * CELL + ROAD + 1, lotMinZ = cellZ * CELL + ROAD + 1;
		int lotMaxX = cellX * CELL + CELL - 1, lotMaxZ = cellZ * CELL + CELL - 1;
		plans.removeIf(p -> p.x() < lotMinX || p.z() < lotMinZ
				|| p.x() + p.lot().width > lotMaxX || p.z() + p.lot().depth > lotMaxZ);
		return plans;
	}

	// -------------------------------------------------------------- feature

	public static class CityGridFeature extends Feature<NoneFeatureConfiguration> {
		public CityGridFeature(Codec<NoneFeatureConfiguration> codec) {
			super(codec);
		}

		@Override
		public boolean m_142674_(FeaturePlaceContext<NoneFeatureConfiguration> context) {
			WorldGenLevel level = context.m_159774_();
			// Masking rounds down to the chunk origin, also for negative coordinates.
			int chunkMinX = context.m_159777_().m_123341_() & ~15;
			int chunkMinZ = context.m_159777_().m_123343_() & ~15;
			// The box spans the full build height, so clipping limits only X and Z.
			BoundingBox chunkBox = new BoundingBox(chunkMinX, level.m_141937_(), chunkMinZ,
					chunkMinX + 15, level.m_151558_(), chunkMinZ + 15);

			int baseCellX = Math.floorDiv(chunkMinX, CELL), baseCellZ = Math.floorDiv(chunkMinZ, CELL);
			// Plans for the 3×3 neighbourhood, so buildings overhanging into
			// this chunk are known and the ground under them is left alone.
			List<Plan> plans = new ArrayList<>();
			for (int cx = baseCellX - 1; cx <= baseCellX + 1; cx++) {
				for (int cz = baseCellZ - 1; cz <= baseCellZ + 1; cz++) {
					plans.addAll(plansFor(cx, cz));
				}
			}

			// Order matters. Ground goes first so parks and templates overwrite it. Population
			// goes last so spawnAt's air checks see finished buildings and trees.
			paintGround(level, chunkMinX, chunkMinZ, plans);
			// Parks first, then templates, then population.
			for (int cx = baseCellX - 1; cx <= baseCellX + 1; cx++) {
				for (int cz = baseCellZ - 1; cz <= baseCellZ + 1; cz++) {
					if (lotAt(cx, cz) == Lot.PARK) {
						paintPark(level, chunkBox, cx, cz);
					}
				}
			}
			for (Plan plan : plans) {
				placeTemplate(level, chunkBox, plan);
			}
			// Every neighbouring cell is tried, but spawnAt keeps only positions inside this
			// chunk, so each citizen spawns in exactly one chunk.
			for (int cx = baseCellX - 1; cx <= baseCellX + 1; cx++) {
				for (int cz = baseCellZ - 1; cz <= baseCellZ + 1; cz++) {
					populate(level, chunkBox, cx, cz);
				}
			}
			return true;
		}

		/** Ground and roads for this chunk's slice of the grid. Columns under
		 *  a planned building are skipped. */
		private void paintGround(WorldGenLevel level, int chunkMinX, int chunkMinZ, List<Plan> plans) {
			BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();
			for (int dx = 0; dx < 16; dx++) {
				for (int dz = 0; dz < 16; dz++) {
					int x = chunkMinX + dx, z = chunkMinZ + dz;
					boolean underBuilding = false;
					for (Plan plan : plans) {
						if (plan.covers(x, z)) {
							underBuilding = true;
							break;
						}
					}
					// Columns under a footprint get no ground and no lamp; the template fills
					// them. If its .nbt is missing, they keep whatever was there.
					if (underBuilding) continue;

					int lx = Math.floorMod(x, CELL), lz = Math.floorMod(z, CELL);
					boolean roadX = lx < ROAD, roadZ = lz < ROAD;
					BlockState state;
					// ROAD / 2 is 3. The line marks every third block, and floorMod keeps negative
					// coordinates in step.
					if (roadX || roadZ) {
						// Dashed centre line down the middle of the road.
						boolean centerLine = (roadX && lx == ROAD / 2 && Math.floorMod(z, 3) == 0)
								|| (roadZ && lz == ROAD / 2 && Math.floorMod(x, 3) == 0);
						state = centerLine ? Blocks.f_50542_.m_49966_() : Blocks.f_50497_.m_49966_();
					} else if (lx == ROAD || lz == ROAD || lx == CELL - 1 || lz == CELL - 1) {
						state = Blocks.f_50470_.m_49966_(); // strip along the lot edge
					} else {
						state = Blocks.f_50387_.m_49966_(); // lot ground
					}
					cursor.m_122178_(x, GROUND, z);
					level.m_7731_(cursor, state, 2);

					// Street lamp every 16 blocks along the lot edge.
					if (!roadZ && lx == ROAD + 1 && Math.floorMod(z, 16) == 0) {
						for (int y = 1; y <= 3; y++) {
							level.m_7731_(cursor.m_122178_(x, GROUND + y, z), Blocks.f_50274_.m_49966_(), 2);
						}
						level.m_7731_(cursor.m_122178_(x, GROUND + 4, z), Blocks.f_50386_.m_49966_(), 2);
					}
				}
			}
		}

		/** Drop the lot's template onto the terrain. */
		private void placeTemplate(WorldGenLevel level, BoundingBox chunkBox, Plan plan) {
			Optional<StructureTemplate> template = level.m_6018_().m_215082_()
					.m_230407_(new ResourceLocation(MODID, plan.lot().template));
			if (template.isEmpty()) return; // .nbt missing
			// groundOffset sinks the template, so the bunker's origin sits at GROUND - 13.
			BlockPos origin = new BlockPos(plan.x(), GROUND - plan.lot().groundOffset, plan.z());
			StructurePlaceSettings settings = new StructurePlaceSettings()
					.m_74379_(Rotation.NONE).m_74381_(chunkBox).m_74392_(false);
			template.get().m_230328_(level, origin, origin, settings, level.m_213780_(), 2);
		}

		/** Populate one cell: staff for the lot's purpose plus a few
		 *  bystanders. All positions derive from the cell hash. */
		private void populate(WorldGenLevel level, BoundingBox chunkBox, int cellX, int cellZ) {
			Lot lot = lotAt(cellX, cellZ);
			// Staff land at cell offsets 10–39 and bystanders at 10–43.
			int baseX = cellX * CELL + ROAD + MARGIN + 2;
			int baseZ = cellZ * CELL + ROAD + MARGIN + 2;

			// The lot's own staff.
			EntityType<? extends CityLawCore.Citizen> staff = switch (lot) {
				case HOSPITAL -> CityLawCore.DOCTOR;
				case FIRESTATION -> CityLawCore.FIREFIGHTER;
				case POLICE_STATION -> CityLawCore.POLICE;
				default -> null;
			};
			if (staff != null) {
				// A crew is 3 to 6.
				int crew = 3 + hash(cellX, cellZ) % 4;
				for (int i = 0; i < crew; i++) {
					int seed = hash(cellX * 13 + i, cellZ * 29 + i);
					int x = baseX + seed % 30, z = baseZ + (seed / 5) % 30;
					spawnAt(level, chunkBox, staff, x, z, seed);
				}
			}

			// Bystanders, more in residential lots.
			int amount = switch (lot) {
				case PARK -> 5;
				case APARTMENTS, HOUSES -> 7;
				case HOSPITAL, FIRESTATION, POLICE_STATION -> 3;
				case SHOP, BANK -> 6;
				default -> 4;
			};
			for (int k = 0; k < amount; k++) {
				int seed = hash(cellX * 31 + k, cellZ * 17 + k);
				int x = baseX + seed % 34, z = baseZ + (seed / 7) % 34;
				EntityType<? extends CityLawCore.Citizen> spawnType;
				int roll = seed % 12;
				// The courthouse and prison branches take the low rolls, so those lots never get
				// the doctor or firefighter from rolls 1 and 2.
				if (lot == Lot.COURTHOUSE && roll < 3) spawnType = CityLawCore.POLICE;
				else if (lot == Lot.PRISON && roll < 5) spawnType = CityLawCore.POLICE;
				else if (roll == 0) spawnType = CityLawCore.POLICE;
				else if (roll == 1) spawnType = CityLawCore.DOCTOR;
				else if (roll == 2) spawnType = CityLawCore.FIREFIGHTER;
				else spawnType = CityLawCore.CITIZEN;
				spawnAt(level, chunkBox, spawnType, x, z, seed);
			}
		}

		private void spawnAt(WorldGenLevel level, BoundingBox chunkBox,
							 EntityType<? extends CityLawCore.Citizen> type, int x, int z, int seed) {
			BlockPos spot = new BlockPos(x, GROUND + 1, z);
			if (!chunkBox.m_71051_(spot)) return;
			// Feet and head must be free, not inside a template wall.
			if (!(level.m_8055_(spot).m_60795_() && level.m_8055_(spot.m_7494_()).m_60795_())) return;
			// Stay out of buildings: require a clear column above.
			for (int y = 2; y <= 14; y++) {
				// With the feet and head checks, GROUND+1 through GROUND+15 must all be air. This
				// rejects spots under leaves, lamps or roofs.
				if (!level.m_8055_(spot.m_6630_(y)).m_60795_()) return;
			}
			CityLawCore.Citizen citizen = type.m_20615_(level.m_6018_());
			if (citizen == null) return;
			// The seed sets the yaw from 0 to 359 degrees.
			citizen.m_7678_(x + 0.5, GROUND + 1, z + 0.5, seed % 360, 0);
			citizen.m_21530_();
			level.m_7967_(citizen);
		}

		/** A park: paved central plaza, a cross of paths and a tree grid
		 *  everywhere else — all painted into this chunk's slice. */
		private void paintPark(WorldGenLevel level, BoundingBox chunkBox, int cellX, int cellZ) {
			// The park is 40×40 from cell offset 7 and stops short of the edge strip at 47. size/2
			// is 20: paths cover offsets 19–21, the plaza 16–24, and lamps stand at the plaza
			// corners.
			int x0 = cellX * CELL + ROAD + 1, z0 = cellZ * CELL + ROAD + 1;
			int size = CELL - ROAD - 2;
			BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();
			for (int dx = 0; dx < size; dx++) {
				for (int dz = 0; dz < size; dz++) {
					int x = x0 + dx, z = z0 + dz;
					boolean path = dx >= size / 2 - 1 && dx <= size / 2 + 1
							|| dz >= size / 2 - 1 && dz <= size / 2 + 1;
					boolean plaza = Math.abs(dx - size / 2) <= 4 && Math.abs(dz - size / 2) <= 4;
					// Trees on a grid between the paths.
					boolean treeSpot = dx % 11 == 4 && dz % 11 == 4 && !path && !plaza;
					// Trees stand at offsets 4, 15, 26 and 37 on each axis. None falls on a path
					// or the plaza, so a park has 16 trees. A tree is tried before the column is
					// skipped: plantTree clips it, so each chunk paints its slice of every cap.
					if (treeSpot) plantTree(level, chunkBox, x, z);
					if (!chunkBox.m_71051_(cursor.m_122178_(x, GROUND, z))) continue;
					level.m_7731_(cursor.m_122178_(x, GROUND, z), path || plaza
							? Blocks.f_50470_.m_49966_() : Blocks.f_50440_.m_49966_(), 2);
					// Lamp posts at the four plaza corners.
					if (plaza && Math.abs(dx - size / 2) == 4 && Math.abs(dz - size / 2) == 4) {
						for (int y = 1; y <= 3; y++) {
							level.m_7731_(cursor.m_122178_(x, GROUND + y, z), Blocks.f_50274_.m_49966_(), 2);
						}
						level.m_7731_(cursor.m_122178_(x, GROUND + 4, z), Blocks.f_50386_.m_49966_(), 2);
					}
					// A few single blocks on the lawn beside the central path.
					if (!path && !plaza && dz % 13 == 6 && (dx == size / 2 - 3 || dx == size / 2 + 3)) {
						// This places four blocks, at dz 6 and 32 with dx 17 and 23.
						level.m_7731_(cursor.m_122178_(x, GROUND + 1, z), Blocks.f_50086_.m_49966_(), 2);
					}
				}
			}
		}

		private void plantTree(WorldGenLevel level, BoundingBox chunkBox, int x, int z) {
			// 4-block trunk + two-layer leaf cap.
			BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();
			for (int y = 1; y <= 4; y++) {
				if (chunkBox.m_71051_(cursor.m_122178_(x, GROUND + y, z))) {
					level.m_7731_(cursor, Blocks.f_49999_.m_49966_(), 2);
				}
			}
			for (int lx = -2; lx <= 2; lx++) {
				for (int lz = -2; lz <= 2; lz++) {
					for (int ly = 4; ly <= 5; ly++) {
						// Distance ≤ 3 trims the corners of the 5×5 cap. The trunk's top block is
						// skipped, and the air check leaves existing blocks alone.
						if (Math.abs(lx) + Math.abs(lz) <= 3 && !(lx == 0 && lz == 0 && ly == 4)) {
							cursor.m_122178_(x + lx, GROUND + ly, z + lz);
							if (chunkBox.m_71051_(cursor) && level.m_8055_(cursor).m_60795_()) {
								level.m_7731_(cursor, Blocks.f_50050_.m_49966_(), 2);
							}
						}
					}
				}
			}
		}
	}
}
