// Stand-in for the game class ConstantValue.
package net.minecraft.world.level.storage.loot.providers.number;

import net.minecraft.util.RandomSource;

public record ConstantValue(float value) implements NumberProvider {
	public static ConstantValue m_165692_(float value) { return new ConstantValue(value); }

	@Override
	public float getFloat(RandomSource random) { return value; }
}
