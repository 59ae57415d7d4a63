// Stand-in for the game class Explosion: it announces itself on the event bus and breaks nothing by itself.
package net.minecraft.world.level;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.level.ExplosionEvent;

public class Explosion {
	private final Level level;
	private final Vec3 position;

	public Explosion(Level level, Entity source, double x, double y, double z, float radius) {
		this.level = level;
		this.position = new Vec3(x, y, z);
	}

	public Vec3 getPosition() { return position; }

	public void explode() {
		MinecraftForge.EVENT_BUS.post(new ExplosionEvent.Detonate(level, this));
	}
}
