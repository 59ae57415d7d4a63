// Stand-in for the game class SimpleParticleType.
package net.minecraft.core.particles;

public record SimpleParticleType(String name) implements ParticleOptions {
}
