// Stand-in for the game class MobEffectInstance.
package net.minecraft.world.effect;

public class MobEffectInstance {
	private final MobEffect effect;
	private final int amplifier;
	private int duration;

	public MobEffectInstance(MobEffect effect, int duration, int amplifier) {
		this.effect = effect;
		this.duration = duration;
		this.amplifier = amplifier;
	}

	public MobEffectInstance(MobEffect effect, int duration, int amplifier, boolean ambient, boolean visible, boolean showIcon) {
		// Ambient, visible and showIcon are dropped here; the game keeps them.
		this(effect, duration, amplifier);
	}

	public MobEffect getEffect() { return effect; }

	public int getDuration() { return duration; }

	public int getAmplifier() { return amplifier; }

	public boolean tick() { return --duration > 0; }
}
