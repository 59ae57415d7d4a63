// Stand-in for the game class ModelPart: a pose, cubes and named children; rendering sends cube corners to the buffer.
package net.minecraft.client.model.geom;

import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;

import org.joml.Matrix4f;
import org.joml.Quaternionf;
import org.joml.Vector4f;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

public final class ModelPart {
	public float f_104200_, y, z;
	public float f_104203_, f_104204_, f_104205_;
	private final List<Cube> cubes;
	private final Map<String, ModelPart> children;

	public ModelPart(List<Cube> cubes, Map<String, ModelPart> children, PartPose pose) {
		this.cubes = cubes;
		this.children = children;
		this.f_104200_ = pose.x();
		this.y = pose.y();
		this.z = pose.z();
		this.f_104203_ = pose.xRot();
		this.f_104204_ = pose.yRot();
		this.f_104205_ = pose.zRot();
	}

	public ModelPart m_171324_(String name) {
		ModelPart child = children.get(name);
		if (child == null) throw new NoSuchElementException("Can't find part " + name);
		return child;
	}

	public void m_104299_(PoseStack pose) {
		pose.m_252880_(f_104200_ / 16.0F, y / 16.0F, z / 16.0F);
		if (f_104203_ != 0 || f_104204_ != 0 || f_104205_ != 0) {
			pose.m_252781_(new Quaternionf().rotationZYX(f_104205_, f_104204_, f_104203_));
		}
	}

	/**
	 * There is no visibility flag here, so every part and child is always drawn.
	 */
	public void m_104301_(PoseStack pose, VertexConsumer buffer, int light, int overlay) {
		pose.m_85836_();
		m_104299_(pose);
		Matrix4f matrix = pose.m_85850_().m_252922_();
		for (Cube cube : cubes) cube.emit(matrix, buffer, light, overlay);
		for (ModelPart child : children.values()) child.m_104301_(pose, buffer, light, overlay);
		pose.m_85849_();
	}

	public record Cube(float minX, float minY, float minZ, float maxX, float maxY, float maxZ) {
		/**
		 * Only the eight corners go to the buffer here, with no faces, texture coordinates or
		 * normals, unlike the game's cube, which emits textured quads.
		 */
		void emit(Matrix4f matrix, VertexConsumer buffer, int light, int overlay) {
			for (int i = 0; i < 8; i++) {
				Vector4f corner = matrix.transform(new Vector4f((i & 1) == 0 ? minX : maxX, (i & 2) == 0 ? minY : maxY,
						(i & 4) == 0 ? minZ : maxZ, 16.0F).div(16.0F));
				buffer.vertex(corner.x(), corner.y(), corner.z(), overlay, light);
			}
		}
	}
}
