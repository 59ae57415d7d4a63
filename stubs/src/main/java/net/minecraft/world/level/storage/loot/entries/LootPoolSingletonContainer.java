// Stand-in for the game class LootPoolSingletonContainer: an entry that yields one kind of stack.
package net.minecraft.world.level.storage.loot.entries;

public abstract class LootPoolSingletonContainer extends LootPoolEntryContainer {
	public abstract static class Builder<T extends Builder<T>> extends LootPoolEntryContainer.Builder<T> {
	}
}
