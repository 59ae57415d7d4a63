// Stand-in for Forge's IClientItemExtensions: what an item's initializeClient hands over.
package net.minecraftforge.client.extensions.common;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

/**
 * of calls the item's initializeClient on every lookup, where Forge caches it once. An empty stack
 * gives DEFAULT.
 */
public interface IClientItemExtensions {
	IClientItemExtensions DEFAULT = new IClientItemExtensions() {
	};

	default HumanoidModel.ArmPose getArmPose(LivingEntity entity, InteractionHand hand, ItemStack stack) { return null; }

	static IClientItemExtensions of(ItemStack stack) {
		IClientItemExtensions[] found = {DEFAULT};
		if (!stack.m_41619_()) stack.getItem().initializeClient(extensions -> found[0] = extensions);
		return found[0];
	}
}
