// Stand-in for the game interface Tag (NBT).
package net.minecraft.nbt;

public interface Tag {
	byte getId();
}
