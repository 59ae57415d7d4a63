// Stand-in for the game class Vec3.
package net.minecraft.world.phys;

import net.minecraft.core.Position;

public class Vec3 implements Position {
	public static final Vec3 ZERO = new Vec3(0, 0, 0);
	public final double f_82479_;
	public final double f_82480_;
	public final double f_82481_;

	public Vec3(double x, double y, double z) {
		this.f_82479_ = x;
		this.f_82480_ = y;
		this.f_82481_ = z;
	}

	public double x() { return f_82479_; }

	public double y() { return f_82480_; }

	public double z() { return f_82481_; }

	public Vec3 m_82546_(Vec3 o) { return new Vec3(f_82479_ - o.f_82479_, f_82480_ - o.f_82480_, f_82481_ - o.f_82481_); }

	public Vec3 m_82549_(Vec3 o) { return new Vec3(f_82479_ + o.f_82479_, f_82480_ + o.f_82480_, f_82481_ + o.f_82481_); }

	public Vec3 m_82490_(double f) { return new Vec3(f_82479_ * f, f_82480_ * f, f_82481_ * f); }

	public double m_82526_(Vec3 o) { return f_82479_ * o.f_82479_ + f_82480_ * o.f_82480_ + f_82481_ * o.f_82481_; }

	public double m_82556_() { return m_82526_(this); }

	public double m_82553_() { return Math.sqrt(m_82556_()); }

	public double m_82554_(Vec3 o) { return m_82546_(o).m_82553_(); }

	public Vec3 m_82541_() {
		double len = m_82553_();
		return len < 1.0E-4 ? ZERO : m_82490_(1.0 / len);
	}

	public Vec3 m_165921_(Vec3 o, double t) { return m_82549_(o.m_82546_(this).m_82490_(t)); }

	@Override
	public String toString() { return "(" + f_82479_ + ", " + f_82480_ + ", " + f_82481_ + ")"; }
}
