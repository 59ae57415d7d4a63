// Stand-in for the game class Potion.
package net.minecraft.world.item.alchemy;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.world.effect.MobEffectInstance;

public class Potion {
	static final Map<String, Potion> BY_NAME = new HashMap<>();
	private final String name;
	private final List<MobEffectInstance> effects;

	public Potion(String name, MobEffectInstance... effects) {
		this.name = name;
		this.effects = List.of(effects);
		// The game puts potions in its registry, not in a map filled by the constructor.
		BY_NAME.put(name, this);
	}

	public String getName() { return name; }

	public List<MobEffectInstance> getEffects() { return effects; }
}
