// Stand-in for the game class ListTag.
package net.minecraft.nbt;

import java.util.ArrayList;

/**
 * Takes mixed tag types, which the game refuses.
 */
public class ListTag extends ArrayList<Tag> implements Tag {
	@Override
	public byte getId() { return 9; }

	public CompoundTag m_128728_(int i) {
		return i >= 0 && i < size() && get(i) instanceof CompoundTag c ? c : new CompoundTag();
	}
}
