// Stand-in for the game enum BlockPathTypes.
package net.minecraft.world.level.pathfinder;

public enum BlockPathTypes {
	OPEN, BLOCKED, DOOR_WOOD_CLOSED, DOOR_IRON_CLOSED
}
