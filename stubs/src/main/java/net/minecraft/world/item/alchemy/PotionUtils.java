// Stand-in for the game class PotionUtils: the potion id kept in the stack's tag.
package net.minecraft.world.item.alchemy;

import net.minecraft.world.item.ItemStack;

public class PotionUtils {
	public static ItemStack m_43549_(ItemStack stack, Potion potion) {
		stack.getOrCreateTag().m_128359_("Potion", potion.getName());
		return stack;
	}

	public static Potion getPotion(ItemStack stack) {
		return stack.getTag() == null ? null : Potion.BY_NAME.get(stack.getTag().m_128461_("Potion"));
	}
}
