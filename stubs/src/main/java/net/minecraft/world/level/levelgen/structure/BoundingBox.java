// Stand-in for the game class BoundingBox.
package net.minecraft.world.level.levelgen.structure;

import net.minecraft.core.Vec3i;

public class BoundingBox {
	private final int minX, minY, minZ, maxX, maxY, maxZ;

	/**
	 * Unlike the game, reversed corners are not sorted here.
	 */
	public BoundingBox(int minX, int minY, int minZ, int maxX, int maxY, int maxZ) {
		this.minX = minX;
		this.minY = minY;
		this.minZ = minZ;
		this.maxX = maxX;
		this.maxY = maxY;
		this.maxZ = maxZ;
	}

	public boolean m_71051_(Vec3i p) {
		return p.m_123341_() >= minX && p.m_123341_() <= maxX && p.m_123342_() >= minY && p.m_123342_() <= maxY
				&& p.m_123343_() >= minZ && p.m_123343_() <= maxZ;
	}
}
