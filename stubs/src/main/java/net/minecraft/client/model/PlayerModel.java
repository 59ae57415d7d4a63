// Stand-in for the game class PlayerModel: wide or slim arms.
package net.minecraft.client.model;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.world.entity.LivingEntity;

public class PlayerModel<T extends LivingEntity> extends HumanoidModel<T> {
	public final boolean slim;

	public PlayerModel(ModelPart root, boolean slim) {
		super(root);
		this.slim = slim;
	}

	/**
	 * Only head, body and arms are built here, with no legs, overlay layers or texture offsets,
	 * unlike the game's player mesh.
	 */
	public static LayerDefinition createMesh(boolean slim) {
		MeshDefinition mesh = new MeshDefinition();
		PartDefinition root = mesh.m_171576_();
		float arm = slim ? 3 : 4, armY = slim ? 2.5F : 2.0F;
		root.m_171599_("head", CubeListBuilder.m_171558_().m_171481_(-4, -8, -4, 8, 8, 8), PartPose.f_171404_);
		root.m_171599_("body", CubeListBuilder.m_171558_().m_171481_(-4, 0, -2, 8, 12, 4), PartPose.f_171404_);
		root.m_171599_("right_arm", CubeListBuilder.m_171558_().m_171481_(1 - arm, -2, -2, arm, 12, 4), PartPose.offset(-5, armY, 0));
		root.m_171599_("left_arm", CubeListBuilder.m_171558_().m_171481_(-1, -2, -2, arm, 12, 4), PartPose.offset(5, armY, 0));
		return LayerDefinition.m_171565_(mesh, 64, 64);
	}
}
