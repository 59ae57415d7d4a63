// Stand-in for the game enum Rotation.
package net.minecraft.world.level.block;

public enum Rotation {
	NONE
}
