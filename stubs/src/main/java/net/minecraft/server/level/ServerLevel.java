// Stand-in for the game class ServerLevel: a chunk's first getChunk places the features of the level's biome.
package net.minecraft.server.level;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.levelgen.feature.ConfiguredFeature;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;

public class ServerLevel extends Level implements WorldGenLevel {
	private final List<ConfiguredFeature<?, ?>> features;
	private final Set<Long> generated = new HashSet<>();
	private final StructureTemplateManager structureManager = new StructureTemplateManager();

	public ServerLevel(ResourceKey<Level> dimension, List<BlockState> layers, List<ConfiguredFeature<?, ?>> features) {
		super(dimension, false, layers);
		this.features = features;
	}

	@Override
	public ServerLevel m_6018_() { return this; }

	public StructureTemplateManager m_215082_() { return structureManager; }

	@Override
	public ChunkAccess m_46865_(BlockPos pos) {
		ChunkAccess chunk = super.m_46865_(pos);
		if (generated.add(((long) chunk.x() << 32) ^ (chunk.z() & 0xFFFFFFFFL))) {
			BlockPos origin = new BlockPos(chunk.x() << 4, 0, chunk.z() << 4);
			for (ConfiguredFeature<?, ?> feature : features) feature.place(this, m_213780_(), origin);
		}
		return chunk;
	}

	public <T extends ParticleOptions> int m_8767_(T type, double x, double y, double z, int count, double xOffset,
			double yOffset, double zOffset, double speed) {
		// Sends no particles and always returns 0, while the game returns how many players it sent
		// them to.
		return 0;
	}
}
