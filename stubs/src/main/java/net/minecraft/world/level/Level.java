// Stand-in for the game class Level: blocks in a map over flat layers, entities in a list, time and random.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;

public abstract class Level implements BlockGetter {
	public static final ResourceKey<Level> f_46428_ = ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation("overworld"));
	public static final int MIN_Y = -64, MAX_Y = 320;
	public final boolean f_46443_;
	private final ResourceKey<Level> dimension;
	private final List<BlockState> layers;
	private final Map<Long, BlockState> blocks = new HashMap<>();
	private final List<Entity> entities = new ArrayList<>();
	private final RandomSource random = RandomSource.create();
	private final DamageSources damageSources = new DamageSources();
	private long gameTime, dayTime;

	protected Level(ResourceKey<Level> dimension, boolean clientSide, List<BlockState> layers) {
		this.dimension = dimension;
		this.f_46443_ = clientSide;
		this.layers = layers;
	}

	public ResourceKey<Level> m_46472_() { return dimension; }

	@Override
	public BlockState m_8055_(BlockPos pos) {
		int y = pos.m_123342_();
		if (y < MIN_Y || y >= MAX_Y) return Blocks.AIR.m_49966_();
		BlockState state = blocks.get(pos.m_121878_());
		if (state != null) return state;
		return y - MIN_Y < layers.size() ? layers.get(y - MIN_Y) : Blocks.AIR.m_49966_();
	}

	/**
	 * The flags are ignored: there are no neighbour updates or client sync as in the game.
	 */
	public boolean m_7731_(BlockPos pos, BlockState state, int flags) {
		if (pos.m_123342_() < MIN_Y || pos.m_123342_() >= MAX_Y) return false;
		blocks.put(pos.m_121878_(), state);
		return true;
	}

	/**
	 * dropBlock is ignored; the game spawns the block's drops when it is true.
	 */
	public boolean m_46961_(BlockPos pos, boolean dropBlock) {
		if (m_8055_(pos).m_60795_()) return false;
		return m_7731_(pos, Blocks.AIR.m_49966_(), 3);
	}

	public boolean m_7471_(BlockPos pos, boolean isMoving) {
		return m_7731_(pos, Blocks.AIR.m_49966_(), 3);
	}

	/**
	 * Returns a fresh object on each call, not the loaded chunk that the game returns.
	 */
	public ChunkAccess m_46865_(BlockPos pos) {
		return new ChunkAccess(pos.m_123341_() >> 4, pos.m_123343_() >> 4);
	}

	public BlockPos m_5452_(Heightmap.Types type, BlockPos pos) {
		for (int y = MAX_Y - 1; y >= MIN_Y; y--) {
			if (type.counts(m_8055_(new BlockPos(pos.m_123341_(), y, pos.m_123343_())))) {
				return new BlockPos(pos.m_123341_(), y + 1, pos.m_123343_());
			}
		}
		return new BlockPos(pos.m_123341_(), MIN_Y, pos.m_123343_());
	}

	public int m_141937_() { return MIN_Y; }

	public int m_151558_() { return MAX_Y; }

	public int m_5736_() { return 63; }

	public boolean m_7967_(Entity entity) {
		entities.add(entity);
		return true;
	}

	public void removeEntity(Entity entity) { entities.remove(entity); }

	public <T extends Entity> List<T> m_6443_(Class<T> type, AABB area, Predicate<? super T> filter) {
		List<T> found = new ArrayList<>();
		for (Entity e : entities) {
			if (!e.isRemoved() && type.isInstance(e) && e.m_20191_().intersects(area) && filter.test(type.cast(e))) {
				found.add(type.cast(e));
			}
		}
		return found;
	}

	public <T extends Entity> List<T> m_45976_(Class<T> type, AABB area) {
		return m_6443_(type, area, e -> true);
	}

	public List<? extends Player> m_6907_() {
		return entities.stream().filter(e -> e instanceof Player && !e.isRemoved()).map(e -> (Player) e).toList();
	}

	public List<Entity> getEntities() { return entities; }

	public long m_46467_() { return gameTime; }

	public void setDayTime(long time) { this.dayTime = time; }

	/**
	 * Decided here by the day time alone; the game uses the sky darkness, which also depends on
	 * weather.
	 */
	public boolean m_46461_() { return dayTime % 24000 < 13000; }

	public RandomSource m_213780_() { return random; }

	public DamageSources damageSources() { return damageSources; }

	/**
	 * Sounds are dropped here; the game sends them to nearby players.
	 */
	public void m_5594_(Player player, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
	}

	public void m_6263_(Player player, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
	}

	public void m_6801_(int breakerId, BlockPos pos, int progress) {
	}

	public void tick() {
		gameTime++;
		dayTime++;
		for (Entity e : new ArrayList<>(entities)) {
			if (!e.isRemoved() && e.m_9236_() == this) e.tick();
		}
		entities.removeIf(Entity::isRemoved);
	}
}
