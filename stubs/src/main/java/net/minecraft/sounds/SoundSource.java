// Stand-in for the game enum SoundSource.
package net.minecraft.sounds;

public enum SoundSource {
	MASTER, HOSTILE, NEUTRAL, PLAYERS, BLOCKS
}
