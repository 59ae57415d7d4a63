// Stand-in for the game class MobEffects: the effects the mod names, and instant health.
package net.minecraft.world.effect;

public class MobEffects {
	public static final MobEffect f_19597_ = new MobEffect("minecraft:slowness", false);
	public static final MobEffect f_19599_ = new MobEffect("minecraft:mining_fatigue", false);
	public static final MobEffect f_19603_ = new MobEffect("minecraft:jump_boost", false);
	public static final MobEffect f_19613_ = new MobEffect("minecraft:weakness", false);
	public static final MobEffect HEAL = new MobEffect("minecraft:instant_health", true);
}
