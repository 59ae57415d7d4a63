// Stand-in for the game class Inventory: 36 main slots, 4 armour, 1 offhand.
package net.minecraft.world.entity.player;

import net.minecraft.core.NonNullList;
import net.minecraft.world.item.ItemStack;

public class Inventory {
	public final NonNullList<ItemStack> items = NonNullList.withSize(36, ItemStack.f_41583_);
	public final NonNullList<ItemStack> f_35975_ = NonNullList.withSize(4, ItemStack.f_41583_);
	public final NonNullList<ItemStack> f_35976_ = NonNullList.withSize(1, ItemStack.f_41583_);
	public int f_35977_;

	public int m_6643_() { return 41; }

	public ItemStack m_8020_(int slot) {
		if (slot < 36) return items.get(slot);
		return slot < 40 ? f_35975_.get(slot - 36) : f_35976_.get(0);
	}

	public void m_6836_(int slot, ItemStack stack) {
		if (slot < 36) items.set(slot, stack);
		else if (slot < 40) f_35975_.set(slot - 36, stack);
		else f_35976_.set(0, stack);
	}

	public ItemStack m_36056_() { return f_35977_ >= 0 && f_35977_ < 9 ? items.get(f_35977_) : ItemStack.f_41583_; }

	/**
	 * Merges into matching main slots, then fills empty ones in index order; the game tries the
	 * selected slot and the offhand first.
	 */
	public boolean m_36054_(ItemStack stack) {
		if (stack.m_41619_()) return false;
		for (int i = 0; i < 36 && !stack.m_41619_(); i++) {
			ItemStack slot = items.get(i);
			if (!slot.m_41619_() && ItemStack.isSameItemSameTags(slot, stack)) {
				int moved = Math.min(stack.m_41613_(), slot.getMaxStackSize() - slot.m_41613_());
				if (moved <= 0) continue;
				slot.setCount(slot.m_41613_() + moved);
				stack.m_41774_(moved);
			}
		}
		for (int i = 0; i < 36 && !stack.m_41619_(); i++) {
			if (items.get(i).m_41619_()) {
				items.set(i, stack.m_41777_());
				stack.setCount(0);
			}
		}
		return stack.m_41619_();
	}
}
