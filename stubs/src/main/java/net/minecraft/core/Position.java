// Stand-in for the game interface Position.
package net.minecraft.core;

public interface Position {
	double x();

	double y();

	double z();
}
