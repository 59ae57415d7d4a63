// Stand-in for the game class LootPoolEntryContainer: an entry that yields stacks.
package net.minecraft.world.level.storage.loot.entries;

import java.util.List;

import net.minecraft.world.item.ItemStack;

public abstract class LootPoolEntryContainer {
	public abstract List<ItemStack> createItems();

	public abstract static class Builder<T extends Builder<T>> {
		public abstract LootPoolEntryContainer build();
	}
}
