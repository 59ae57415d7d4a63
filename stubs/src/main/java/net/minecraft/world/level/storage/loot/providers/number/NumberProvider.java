// Stand-in for the game interface NumberProvider.
package net.minecraft.world.level.storage.loot.providers.number;

import net.minecraft.util.RandomSource;

public interface NumberProvider {
	float getFloat(RandomSource random);
}
