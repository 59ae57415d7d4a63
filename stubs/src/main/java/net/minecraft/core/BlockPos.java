// Stand-in for the game class BlockPos.
package net.minecraft.core;

import java.util.Iterator;

public class BlockPos extends Vec3i {
	public static final BlockPos ZERO = new BlockPos(0, 0, 0);

	public BlockPos(int x, int y, int z) {
		super(x, y, z);
	}

	public static BlockPos m_274561_(double x, double y, double z) {
		return new BlockPos((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
	}

	public static BlockPos m_274446_(Position p) {
		return m_274561_(p.x(), p.y(), p.z());
	}

	public long m_121878_() {
		return ((long) x & 0x3FFFFFFL) << 38 | ((long) z & 0x3FFFFFFL) << 12 | ((long) y & 0xFFFL);
	}

	public static BlockPos m_122022_(long packed) {
		return new BlockPos((int) (packed >> 38), (int) (packed << 52 >> 52), (int) (packed << 26 >> 38));
	}

	/**
	 * Always builds a new position, even for a zero offset, where the game returns this same
	 * object.
	 */
	public BlockPos m_7918_(int dx, int dy, int dz) {
		return new BlockPos(x + dx, y + dy, z + dz);
	}

	public BlockPos m_6630_(int distance) { return m_7918_(0, distance, 0); }

	public BlockPos m_7494_() { return m_7918_(0, 1, 0); }

	public BlockPos m_7495_() { return m_7918_(0, -1, 0); }

	public BlockPos m_121945_(Direction d) { return m_7918_(d.stepX, d.stepY, d.stepZ); }

	public BlockPos m_7949_() { return this; }

	public static Iterable<BlockPos> m_121940_(BlockPos a, BlockPos b) {
		int x0 = Math.min(a.x, b.x), y0 = Math.min(a.y, b.y), z0 = Math.min(a.z, b.z);
		int x1 = Math.max(a.x, b.x), y1 = Math.max(a.y, b.y), z1 = Math.max(a.z, b.z);
		return () -> new Iterator<>() {
			private final MutableBlockPos cursor = new MutableBlockPos();
			private int i;
			private final int w = x1 - x0 + 1, h = y1 - y0 + 1, total = w * h * (z1 - z0 + 1);

			@Override
			public boolean hasNext() { return i < total; }

			@Override
			public BlockPos next() {
				int n = i++;
				return cursor.m_122178_(x0 + n % w, y0 + n / w % h, z0 + n / (w * h));
			}
		};
	}

	public static class MutableBlockPos extends BlockPos {
		public MutableBlockPos() {
			super(0, 0, 0);
		}

		public MutableBlockPos m_122178_(int x, int y, int z) {
			this.x = x;
			this.y = y;
			this.z = z;
			return this;
		}

		@Override
		public BlockPos m_7949_() { return new BlockPos(x, y, z); }
	}
}
