// Stand-in for the game class LootTable: a list of pools.
package net.minecraft.world.level.storage.loot;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;

/**
 * addPool makes no duplicate-name or frozen-table check, unlike Forge, which throws for either.
 */
public class LootTable {
	private final List<LootPool> pools = new ArrayList<>();

	public void addPool(LootPool pool) { pools.add(pool); }

	public LootPool getPool(String name) {
		return pools.stream().filter(p -> name.equals(p.getName())).findFirst().orElse(null);
	}

	public List<LootPool> getPools() { return pools; }

	public List<ItemStack> getRandomItems(RandomSource random) {
		List<ItemStack> out = new ArrayList<>();
		for (LootPool pool : pools) pool.addRandomItems(out, random);
		return out;
	}
}
