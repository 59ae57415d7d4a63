// Stand-in for the game class Entity: position, box, rotation, motion, fire, persistent data.
package net.minecraft.world.entity;

import java.util.function.Function;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.util.ITeleporter;

public abstract class Entity {
	private static int nextId;
	private final EntityType<?> type;
	private final int id = ++nextId;
	private final CompoundTag persistentData = new CompoundTag();
	protected final RandomSource random = RandomSource.create();
	private Level level;
	private double x, y, z;
	private float yRot, xRot;
	private Vec3 deltaMovement = Vec3.ZERO;
	private boolean removed, shiftKeyDown, invisible;
	private int remainingFireTicks;
	public int f_19797_;
	public boolean f_19864_;

	public Entity(EntityType<?> type, Level level) {
		this.type = type;
		this.level = level;
	}

	public EntityType<?> getType() { return type; }

	public Level m_9236_() { return level; }

	public void setLevel(Level level) { this.level = level; }

	public int m_19879_() { return id; }

	public CompoundTag getPersistentData() { return persistentData; }

	public void tick() {
		f_19797_++;
		if (remainingFireTicks > 0) remainingFireTicks--;
	}

	public void setPos(double x, double y, double z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public void m_6021_(double x, double y, double z) { setPos(x, y, z); }

	public void m_7678_(double x, double y, double z, float yRot, float xRot) {
		setPos(x, y, z);
		this.yRot = yRot;
		this.xRot = xRot;
	}

	public final double m_20185_() { return x; }

	public final double m_20186_() { return y; }

	public final double m_20189_() { return z; }

	public float getEyeHeight() { return type.getHeight() * 0.85F; }

	public double m_20188_() { return y + getEyeHeight(); }

	public final Vec3 m_146892_() { return new Vec3(x, m_20188_(), z); }

	public final Vec3 m_20182_() { return new Vec3(x, y, z); }

	public BlockPos m_20183_() { return BlockPos.m_274561_(x, y, z); }

	public final AABB m_20191_() {
		double w = type.getWidth() / 2.0;
		return new AABB(x - w, y, z - w, x + w, y + type.getHeight(), z + w);
	}

	public double m_20275_(double px, double py, double pz) {
		double dx = x - px, dy = y - py, dz = z - pz;
		return dx * dx + dy * dy + dz * dz;
	}

	public double m_20280_(Entity other) { return m_20275_(other.x, other.y, other.z); }

	public float m_146908_() { return yRot; }

	public void setYRot(float yRot) { this.yRot = yRot; }

	public float m_146909_() { return xRot; }

	public void m_146926_(float xRot) { this.xRot = xRot; }

	public Vec3 m_20154_() {
		double pitch = xRot * Math.PI / 180.0, yaw = -yRot * Math.PI / 180.0;
		return new Vec3(Math.sin(yaw) * Math.cos(pitch), -Math.sin(pitch), Math.cos(yaw) * Math.cos(pitch));
	}

	public Vec3 m_20184_() { return deltaMovement; }

	public void m_20334_(double dx, double dy, double dz) { deltaMovement = new Vec3(dx, dy, dz); }

	public void push(double dx, double dy, double dz) { deltaMovement = deltaMovement.m_82549_(new Vec3(dx, dy, dz)); }

	public void push(Entity other) {
		double dx = other.x - x, dz = other.z - z;
		double max = Math.max(Math.abs(dx), Math.abs(dz));
		if (max < 0.01) return;
		max = Math.sqrt(max);
		double scale = Math.min(1.0, 1.0 / max) * 0.05 / max;
		push(-dx * scale, 0, -dz * scale);
		other.push(dx * scale, 0, dz * scale);
	}

	/**
	 * Fire protection on armor does not shorten the burn in this stub; the game reduces the ticks
	 * for living entities that wear it.
	 */
	public void setSecondsOnFire(int seconds) { remainingFireTicks = Math.max(remainingFireTicks, seconds * 20); }

	public void m_20095_() { remainingFireTicks = 0; }

	/**
	 * Always false in this stub, whereas the game reads fire immunity from the entity type.
	 */
	public boolean m_5825_() { return false; }

	public boolean m_6060_() { return !m_5825_() && remainingFireTicks > 0; }

	public boolean m_20145_() { return invisible; }

	public void setInvisible(boolean invisible) { this.invisible = invisible; }

	public boolean m_6144_() { return shiftKeyDown; }

	public void setShiftKeyDown(boolean down) { this.shiftKeyDown = down; }

	public boolean m_6047_() { return shiftKeyDown; }

	public boolean m_5833_() { return false; }

	public boolean m_6084_() { return !removed; }

	public boolean isRemoved() { return removed; }

	/**
	 * This stub only sets the flag and the entity stays in the level; the game also takes it out
	 * of the level.
	 */
	public void discard() { removed = true; }

	public boolean m_6469_(DamageSource source, float amount) { return false; }

	public DamageSources m_269291_() { return level.damageSources(); }

	public SoundSource m_5720_() { return SoundSource.NEUTRAL; }

	public void m_213846_(Component message) {
	}

	public InteractionResult interact(Player player, InteractionHand hand) { return InteractionResult.PASS; }

	/**
	 * The drop gets no pickup delay in this stub; the game sets its default pickup delay before
	 * adding it.
	 */
	public ItemEntity m_19983_(ItemStack stack) {
		if (stack.m_41619_() || level.f_46443_) return null;
		ItemEntity item = new ItemEntity(level, x, y, z, stack);
		level.m_7967_(item);
		return item;
	}

	/**
	 * The same object moves across with no travel event in this stub; for ordinary entities the
	 * game posts a cancellable event and returns a new copy created in the destination.
	 */
	public Entity changeDimension(ServerLevel destination, ITeleporter teleporter) {
		ServerLevel from = (ServerLevel) level;
		from.removeEntity(this);
		level = destination;
		destination.m_7967_(this);
		Function<Boolean, Entity> reposition = spawnPortal -> this;
		return teleporter.placeEntity(this, from, destination, yRot, reposition);
	}
}
