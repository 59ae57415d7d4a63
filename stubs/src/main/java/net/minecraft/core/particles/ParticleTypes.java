// Stand-in for the game class ParticleTypes: the particles the mod names.
package net.minecraft.core.particles;

public class ParticleTypes {
	public static final SimpleParticleType f_123769_ = new SimpleParticleType("splash");
	public static final SimpleParticleType f_175830_ = new SimpleParticleType("electric_spark");
}
