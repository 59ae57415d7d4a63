// Stand-in for the game class Items: the vanilla items the mod names.
package net.minecraft.world.item;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;

public class Items {
	public static final Item f_42415_ = register("diamond", 64);
	public static final Item f_42416_ = register("iron_ingot", 64);
	public static final Item f_42417_ = register("gold_ingot", 64);
	public static final Item f_42616_ = register("emerald", 64);
	public static final Item f_151052_ = register("copper_ingot", 64);
	public static final Item f_42534_ = register("lapis_lazuli", 64);
	public static final Item f_42451_ = register("redstone", 64);
	public static final Item f_42403_ = register("gunpowder", 64);
	public static final Item f_42412_ = register("arrow", 64);
	public static final Item f_42580_ = register("cooked_beef", 64);
	public static final Item f_42525_ = register("glowstone_dust", 64);
	public static final Item f_151049_ = register("amethyst_shard", 64);
	public static final Item f_42413_ = register("coal", 64);
	public static final Item f_42401_ = register("string", 64);
	public static final Item f_42677_ = register("golden_carrot", 64);
	public static final Item f_42406_ = register("bread", 64);
	public static final Item f_42736_ = register("splash_potion", 1);

	/**
	 * Each entry is a plain Item; in the game some, such as splash_potion and arrow, are their own
	 * subclasses with their own behaviour.
	 */
	private static Item register(String id, int stackSize) {
		return Registry.get(Registries.f_256913_).register(new ResourceLocation("minecraft", id),
				new Item(new Item.Properties().m_41487_(stackSize)));
	}
}
