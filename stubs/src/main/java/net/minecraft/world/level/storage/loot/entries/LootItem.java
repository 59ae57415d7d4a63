// Stand-in for the game class LootItem: one stack of an item.
package net.minecraft.world.level.storage.loot.entries;

import java.util.List;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;

/**
 * Each entry yields a single new stack of its item. The builder takes no weight, conditions or
 * functions.
 */
public class LootItem extends LootPoolSingletonContainer {
	private final Item item;

	private LootItem(Item item) {
		this.item = item;
	}

	@Override
	public List<ItemStack> createItems() { return List.of(new ItemStack(item)); }

	public static LootPoolSingletonContainer.Builder<?> m_79579_(ItemLike item) {
		return new Builder(item.asItem());
	}

	private static class Builder extends LootPoolSingletonContainer.Builder<Builder> {
		private final Item item;

		Builder(Item item) {
			this.item = item;
		}

		@Override
		public LootPoolEntryContainer build() { return new LootItem(item); }
	}
}
