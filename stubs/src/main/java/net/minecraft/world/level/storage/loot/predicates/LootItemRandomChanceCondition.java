// Stand-in for the game class LootItemRandomChanceCondition.
package net.minecraft.world.level.storage.loot.predicates;

import net.minecraft.util.RandomSource;

public record LootItemRandomChanceCondition(float probability) implements LootItemCondition {
	public static LootItemCondition.Builder m_81927_(float probability) {
		return () -> new LootItemRandomChanceCondition(probability);
	}

	@Override
	public boolean test(RandomSource random) { return random.m_188501_() < probability; }
}
