package net.mcreator.citylaw;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.SpawnPlacements;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.fml.ModLoader;

class CoreTest {
	private static final String[] TYPES = {"doctor", "police", "firefighter", "assassin", "judge", "citizen"};

	private static ResourceLocation id(String path) {
		return new ResourceLocation("citylaw", path);
	}

	private static List<Item> tab(net.minecraft.resources.ResourceKey<net.minecraft.world.item.CreativeModeTab> key) {
		return ModLoader.CREATIVE_TABS.get(key).stream().map(ItemStack::getItem).toList();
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
			assertTrue(SpawnPlacements.checkSpawnRules(entityType, level, MobSpawnType.NATURAL, spot, level.m_213780_()), type);
		}
		CityLawCore.Police police = CityLawCore.POLICE.m_20615_(level);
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
		assertFalse(SpawnPlacements.checkSpawnRules(CityLawCore.CITIZEN, level, MobSpawnType.NATURAL, spot, level.m_213780_()));
		assertFalse(SpawnPlacements.checkSpawnRules(CityLawCore.POLICE, level, MobSpawnType.NATURAL, spot.m_6630_(1), level.m_213780_()));

		assertEquals(List.of(CityLawCore.REINFORCED_ALLOY.asItem(), CityLawCore.CASH_STACK.asItem(), CityLawCore.CELL_MARKER.asItem(),
				CityLawCore.MEDIC_STATION.asItem(), CityLawCore.POLICE_DESK.asItem(), CityLawCore.FIRE_ALARM.asItem(),
				CityLawCore.CONTRACT_TABLE.asItem()), tab(CreativeModeTabs.f_256791_));
		assertEquals(List.of(CityLawCore.TASER, CityLawCore.BOMB), tab(CreativeModeTabs.f_256797_));
		assertEquals(List.of(CityLawCore.CASH), tab(CreativeModeTabs.f_256968_));
		assertEquals(List.of(CityLawCore.CITY_PASS), tab(CreativeModeTabs.f_256869_));
		assertEquals(List.of(CityLawCore.DOCTOR_EGG, CityLawCore.POLICE_EGG, CityLawCore.FIREFIGHTER_EGG, CityLawCore.ASSASSIN_EGG,
				CityLawCore.JUDGE_EGG, CityLawCore.CITIZEN_EGG), tab(CreativeModeTabs.f_256731_));

		assertEquals(List.of("crime", "arrest", "release", "setcourt", "setjail", "assassin", "plan", "locate", "status"),
				server.getCommands().getRoot().getChild("citylaw").getChildren().stream().map(n -> n.getName()).toList());
	}
}
