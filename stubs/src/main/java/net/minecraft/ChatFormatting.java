// Stand-in for the game enum ChatFormatting.
package net.minecraft;

public enum ChatFormatting {
	DARK_GREEN, DARK_RED, GOLD, GRAY, DARK_GRAY, GREEN, RED, YELLOW, WHITE
}
