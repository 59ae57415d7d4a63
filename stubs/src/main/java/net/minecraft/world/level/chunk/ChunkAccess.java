// Stand-in for the game class ChunkAccess: only the chunk's coordinates.
package net.minecraft.world.level.chunk;

public record ChunkAccess(int x, int z) {
}
