// Stand-in for the game class Block.
package net.minecraft.world.level.block;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

public class Block extends BlockBehaviour implements ItemLike {
	private final BlockState defaultState = new BlockState(this);

	public Block(BlockBehaviour.Properties properties) {
		super(properties);
	}

	public final BlockState m_49966_() { return defaultState; }

	/**
	 * Unlike the game, this stub has no fallback to air.
	 */
	@Override
	public Item asItem() { return Item.BY_BLOCK.get(this); }

	@Override
	public String toString() { return String.valueOf(Registry.get(Registries.f_256747_).getKey(this)); }
}
