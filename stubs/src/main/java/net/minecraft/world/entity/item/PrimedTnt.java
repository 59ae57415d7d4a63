// Stand-in for the game class PrimedTnt: counts its fuse down, then explodes.
package net.minecraft.world.entity.item;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Explosion;
import net.minecraft.world.level.Level;

public class PrimedTnt extends Entity {
	private int fuse = 80;

	public PrimedTnt(EntityType<? extends PrimedTnt> type, Level level) {
		super(type, level);
	}

	/**
	 * The owner is dropped here; the game keeps it and gives the TNT a small random push.
	 */
	public PrimedTnt(Level level, double x, double y, double z, LivingEntity owner) {
		this(EntityType.TNT, level);
		setPos(x, y, z);
	}

	public void m_32085_(int fuse) { this.fuse = fuse; }

	public int getFuse() { return fuse; }

	@Override
	public void tick() {
		super.tick();
		if (--fuse > 0) return;
		discard();
		if (!m_9236_().f_46443_) new Explosion(m_9236_(), this, m_20185_(), m_20186_() + 0.0625, m_20189_(), 4.0F).explode();
	}
}
