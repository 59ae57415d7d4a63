// Stand-in for the game class LootPool: rolls its entries when its conditions pass.
package net.minecraft.world.level.storage.loot;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.entries.LootPoolEntryContainer;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;
import net.minecraft.world.level.storage.loot.providers.number.NumberProvider;

/**
 * A pool rolls only when every condition passes. The roll count is the provider's value cut to an
 * int, so 2.7 gives 2. Each roll picks an entry uniformly, ignoring the weights the game's entries
 * carry.
 */
public class LootPool {
	private final String name;
	private final NumberProvider rolls;
	private final List<LootPoolEntryContainer> entries;
	private final List<LootItemCondition> conditions;

	private LootPool(Builder b) {
		this.name = b.name;
		this.rolls = b.rolls;
		this.entries = List.copyOf(b.entries);
		this.conditions = List.copyOf(b.conditions);
	}

	public static Builder m_79043_() { return new Builder(); }

	public String getName() { return name; }

	public void addRandomItems(List<ItemStack> out, RandomSource random) {
		for (LootItemCondition c : conditions) if (!c.test(random)) return;
		int n = (int) rolls.getFloat(random);
		for (int i = 0; i < n && !entries.isEmpty(); i++) {
			out.addAll(entries.get(random.m_188503_(entries.size())).createItems());
		}
	}

	public static class Builder {
		private final List<LootPoolEntryContainer> entries = new ArrayList<>();
		private final List<LootItemCondition> conditions = new ArrayList<>();
		private NumberProvider rolls;
		private String name;

		public Builder m_165133_(NumberProvider rolls) {
			this.rolls = rolls;
			return this;
		}

		public Builder m_79076_(LootPoolEntryContainer.Builder<?> entry) {
			entries.add(entry.build());
			return this;
		}

		public Builder m_79080_(LootItemCondition.Builder condition) {
			conditions.add(condition.build());
			return this;
		}

		public Builder name(String name) {
			this.name = name;
			return this;
		}

		public LootPool m_79082_() { return new LootPool(this); }
	}
}
