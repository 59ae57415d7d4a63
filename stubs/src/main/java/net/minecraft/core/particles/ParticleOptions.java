// Stand-in for the game interface ParticleOptions.
package net.minecraft.core.particles;

public interface ParticleOptions {
}
