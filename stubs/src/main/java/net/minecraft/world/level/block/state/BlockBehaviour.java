// Stand-in for the game class BlockBehaviour with its Properties and BlockStateBase.
package net.minecraft.world.level.block.state;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.material.MapColor;

/**
 * Each state answers only from its block's Properties flags, and m_60804_ ignores its level and
 * position. In the game, a state has its own properties and shape.
 */
public abstract class BlockBehaviour {
	public final Properties properties;

	protected BlockBehaviour(Properties properties) {
		this.properties = properties;
	}

	public static class Properties {
		public MapColor mapColor;
		public float destroyTime, explosionResistance;
		public SoundType soundType = SoundType.f_56742_;
		public boolean requiresCorrectToolForDrops, air, hasCollision = true, canOcclude = true;

		public static Properties m_284310_() { return new Properties(); }

		public Properties m_284180_(MapColor color) {
			this.mapColor = color;
			return this;
		}

		public Properties m_60913_(float destroyTime, float explosionResistance) {
			this.destroyTime = destroyTime;
			this.explosionResistance = explosionResistance;
			return this;
		}

		public Properties m_60918_(SoundType sound) {
			this.soundType = sound;
			return this;
		}

		public Properties m_60999_() {
			this.requiresCorrectToolForDrops = true;
			return this;
		}

		public Properties noOcclusion() {
			this.canOcclude = false;
			return this;
		}

		public Properties noCollission() {
			this.hasCollision = false;
			return noOcclusion();
		}

		public Properties air() {
			this.air = true;
			return noCollission();
		}
	}

	public abstract static class BlockStateBase {
		private final Block block;

		protected BlockStateBase(Block block) {
			this.block = block;
		}

		public Block m_60734_() { return block; }

		public boolean m_60713_(Block other) { return block == other; }

		public boolean m_60795_() { return block.properties.air; }

		public boolean m_60804_(BlockGetter level, BlockPos pos) { return block.properties.canOcclude; }

		public boolean blocksMotion() { return block.properties.hasCollision; }

		@Override
		public String toString() { return "Block{" + block + "}"; }
	}
}
