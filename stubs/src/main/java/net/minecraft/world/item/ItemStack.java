// Stand-in for the game class ItemStack: item, count and NBT tag.
package net.minecraft.world.item;

import java.util.Objects;
import java.util.function.Consumer;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ItemLike;

public final class ItemStack {
	public static final ItemStack f_41583_ = new ItemStack((ItemLike) null);
	private final Item item;
	private int count;
	private CompoundTag tag;

	public ItemStack(ItemLike item) {
		this(item, 1);
	}

	public ItemStack(ItemLike item, int count) {
		this.item = item == null ? null : item.asItem();
		this.count = count;
	}

	/**
	 * An empty stack gives null here, where the game gives the air item.
	 */
	public Item getItem() { return m_41619_() ? null : item; }

	public boolean m_150930_(Item other) { return !m_41619_() && item == other; }

	public boolean m_41619_() { return this == f_41583_ || item == null || count <= 0; }

	public int m_41613_() { return m_41619_() ? 0 : count; }

	public void setCount(int count) { this.count = count; }

	public void m_41774_(int amount) { count -= amount; }

	public int getMaxStackSize() { return item == null ? 64 : item.getMaxStackSize(); }

	public CompoundTag getTag() { return tag; }

	public CompoundTag getOrCreateTag() {
		if (tag == null) tag = new CompoundTag();
		return tag;
	}

	public int getDamageValue() { return tag == null ? 0 : tag.m_128451_("Damage"); }

	/**
	 * Unbreaking is not applied here, unlike in the game.
	 */
	public <T extends LivingEntity> void m_41622_(int amount, T entity, Consumer<T> onBroken) {
		if (m_41619_() || item.getMaxDamage() <= 0) return;
		if (entity instanceof Player p && p.m_150110_().f_35937_) return;
		int damage = getDamageValue() + amount;
		getOrCreateTag().m_128405_("Damage", damage);
		if (damage >= item.getMaxDamage()) {
			onBroken.accept(entity);
			m_41774_(1);
			tag.m_128405_("Damage", 0);
		}
	}

	public ItemStack m_41777_() {
		if (m_41619_()) return f_41583_;
		ItemStack copy = new ItemStack(item, count);
		copy.tag = tag == null ? null : tag.copy();
		return copy;
	}

	public static boolean isSameItemSameTags(ItemStack a, ItemStack b) {
		return a.item == b.item && Objects.equals(a.tag, b.tag);
	}

	public CompoundTag m_41739_(CompoundTag out) {
		out.m_128359_("id", String.valueOf(Registry.get(Registries.f_256913_).getKey(item)));
		out.putByte("Count", (byte) count);
		if (tag != null) out.m_128365_("tag", tag.copy());
		return out;
	}

	public static ItemStack m_41712_(CompoundTag in) {
		Item item = Registry.get(Registries.f_256913_).get(new ResourceLocation(in.m_128461_("id")));
		if (item == null) return f_41583_;
		ItemStack stack = new ItemStack(item, in.getByte("Count"));
		if (in.m_128441_("tag")) stack.tag = in.m_128469_("tag").copy();
		return stack;
	}

	@Override
	public String toString() { return m_41613_() + " " + item; }
}
