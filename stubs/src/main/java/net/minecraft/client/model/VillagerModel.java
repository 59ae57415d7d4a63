// Stand-in for the game class VillagerModel: a head and a body.
package net.minecraft.client.model;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.world.entity.Entity;

public class VillagerModel<T extends Entity> extends EntityModel<T> {
	private final ModelPart root;

	public VillagerModel(ModelPart root) {
		this.root = root;
	}

	/**
	 * Only a head and a body are defined here; the game's villager mesh also has nose, arms, legs
	 * and clothing.
	 */
	public static LayerDefinition createBodyModel() {
		MeshDefinition mesh = new MeshDefinition();
		mesh.m_171576_().m_171599_("head", CubeListBuilder.m_171558_().m_171481_(-4, -10, -4, 8, 10, 8), PartPose.f_171404_);
		mesh.m_171576_().m_171599_("body", CubeListBuilder.m_171558_().m_171481_(-4, 0, -3, 8, 12, 6), PartPose.f_171404_);
		return LayerDefinition.m_171565_(mesh, 64, 64);
	}

	@Override
	public void renderToBuffer(PoseStack pose, VertexConsumer buffer, int light, int overlay, float r, float g, float b, float a) {
		root.m_104301_(pose, buffer, light, overlay);
	}
}
