// Stand-in for the game class CompoundTag: named NBT values kept as Java values.
package net.minecraft.nbt;

import java.util.HashMap;
import java.util.Map;

public class CompoundTag implements Tag {
	private final Map<String, Object> values = new HashMap<>();

	@Override
	public byte getId() { return 10; }

	public boolean m_128441_(String key) { return values.containsKey(key); }

	public Tag m_128365_(String key, Tag tag) {
		Object old = values.put(key, tag);
		return old instanceof Tag t ? t : null;
	}

	public void m_128405_(String key, int value) { values.put(key, value); }

	public void m_128356_(String key, long value) { values.put(key, value); }

	public void m_128359_(String key, String value) { values.put(key, value); }

	public void m_128379_(String key, boolean value) { values.put(key, (byte) (value ? 1 : 0)); }

	public void putByte(String key, byte value) { values.put(key, value); }

	public int m_128451_(String key) { return values.get(key) instanceof Number n ? n.intValue() : 0; }

	public long m_128454_(String key) { return values.get(key) instanceof Number n ? n.longValue() : 0L; }

	public byte getByte(String key) { return values.get(key) instanceof Number n ? n.byteValue() : 0; }

	public boolean m_128471_(String key) { return getByte(key) != 0; }

	public String m_128461_(String key) { return values.get(key) instanceof String s ? s : ""; }

	public CompoundTag m_128469_(String key) {
		return values.get(key) instanceof CompoundTag c ? c : new CompoundTag();
	}

	public ListTag m_128437_(String key, int type) {
		return values.get(key) instanceof ListTag l && (l.isEmpty() || l.get(0).getId() == type) ? l : new ListTag();
	}

	public void m_128473_(String key) { values.remove(key); }

	public CompoundTag copy() {
		CompoundTag copy = new CompoundTag();
		// Only nested compounds are copied and lists stay shared, while the game's copy is fully
		// deep.
		values.forEach((k, v) -> copy.values.put(k, v instanceof CompoundTag c ? c.copy() : v));
		return copy;
	}

	@Override
	public boolean equals(Object o) { return o instanceof CompoundTag c && c.values.equals(values); }

	@Override
	public int hashCode() { return values.hashCode(); }
}
