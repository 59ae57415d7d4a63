// Stand-in for the game enum MobSpawnType.
package net.minecraft.world.entity;

public enum MobSpawnType {
	NATURAL, CHUNK_GENERATION, SPAWN_EGG
}
