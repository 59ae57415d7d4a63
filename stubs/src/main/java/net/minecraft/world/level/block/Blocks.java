// Stand-in for the game class Blocks: the vanilla blocks the mod and the flat levels name.
package net.minecraft.world.level.block;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockBehaviour.Properties;

/**
 * All but the beds are plain Block here; in the game air, fire, the stairs, the door, the
 * cauldrons and the wall are their own subclasses with their own state properties and behaviour.
 */
public class Blocks {
	public static final Block AIR = register("air", new Block(Properties.m_284310_().air()));
	public static final Block BEDROCK = register("bedrock", new Block(Properties.m_284310_().m_60913_(-1.0F, 3600000.0F)));
	public static final Block STONE = register("stone", new Block(Properties.m_284310_().m_60913_(1.5F, 6.0F)));
	public static final Block DIRT = register("dirt", new Block(Properties.m_284310_().m_60913_(0.5F, 0.5F)));
	public static final Block f_50440_ = register("grass_block", new Block(Properties.m_284310_().m_60913_(0.6F, 0.6F)));
	public static final Block f_49999_ = register("oak_log", new Block(Properties.m_284310_().m_60913_(2.0F, 2.0F)));
	public static final Block f_50050_ = register("oak_leaves", new Block(Properties.m_284310_().m_60913_(0.2F, 0.2F).noOcclusion()));
	public static final Block f_50083_ = register("fire", new Block(Properties.m_284310_().noCollission()));
	public static final Block f_50086_ = register("oak_stairs", new Block(Properties.m_284310_().m_60913_(2.0F, 3.0F).noOcclusion()));
	public static final Block f_50166_ = register("iron_door", new Block(Properties.m_284310_().m_60913_(5.0F, 5.0F).noOcclusion()));
	public static final Block f_50256_ = register("cauldron", new Block(Properties.m_284310_().m_60913_(2.0F, 2.0F).noOcclusion()));
	public static final Block f_152476_ = register("water_cauldron", new Block(Properties.m_284310_().m_60913_(2.0F, 2.0F).noOcclusion()));
	public static final Block f_50274_ = register("cobblestone_wall", new Block(Properties.m_284310_().m_60913_(2.0F, 6.0F).noOcclusion()));
	public static final Block f_50386_ = register("sea_lantern", new Block(Properties.m_284310_().m_60913_(0.3F, 0.3F)));
	public static final Block f_50387_ = register("polished_andesite", new Block(Properties.m_284310_().m_60913_(1.5F, 6.0F)));
	public static final Block f_50470_ = register("smooth_stone", new Block(Properties.m_284310_().m_60913_(2.0F, 6.0F)));
	public static final Block f_50497_ = register("gray_concrete", new Block(Properties.m_284310_().m_60913_(1.8F, 1.8F)));
	public static final Block f_50542_ = register("white_concrete", new Block(Properties.m_284310_().m_60913_(1.8F, 1.8F)));
	public static final Block f_50729_ = register("lodestone", new Block(Properties.m_284310_().m_60913_(3.5F, 3.5F)));
	public static final Block f_50021_ = register("gray_bed", new BedBlock(Properties.m_284310_().m_60913_(0.2F, 0.2F)));
	public static final Block f_50028_ = register("red_bed", new BedBlock(Properties.m_284310_().m_60913_(0.2F, 0.2F)));

	private static Block register(String id, Block block) {
		return Registry.get(Registries.f_256747_).register(new ResourceLocation("minecraft", id), block);
	}
}
