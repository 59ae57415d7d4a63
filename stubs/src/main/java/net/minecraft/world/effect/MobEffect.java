// Stand-in for the game class MobEffect.
package net.minecraft.world.effect;

public record MobEffect(String id, boolean isInstantenous) {
}
