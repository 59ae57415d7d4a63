// Stand-in for the game class Potions: the potion the mod names.
package net.minecraft.world.item.alchemy;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;

public class Potions {
	public static final Potion f_43623_ = new Potion("minecraft:healing", new MobEffectInstance(MobEffects.HEAL, 1, 0));
}
