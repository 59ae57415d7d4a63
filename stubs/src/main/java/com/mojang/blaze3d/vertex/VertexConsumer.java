// Stand-in for the game interface VertexConsumer: receives each transformed corner.
package com.mojang.blaze3d.vertex;

public interface VertexConsumer {
	void vertex(float x, float y, float z, int overlay, int light);
}
