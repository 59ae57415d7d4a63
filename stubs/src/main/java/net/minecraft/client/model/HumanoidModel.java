// Stand-in for the game class HumanoidModel with Forge's extensible ArmPose.
package net.minecraft.client.model;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.client.IArmPoseTransformer;

public class HumanoidModel<T extends LivingEntity> extends EntityModel<T> {
	public final ModelPart head;
	public final ModelPart f_102810_;
	public final ModelPart f_102811_;
	public final ModelPart f_102812_;

	public HumanoidModel(ModelPart root) {
		this.head = root.m_171324_("head");
		this.f_102810_ = root.m_171324_("body");
		this.f_102811_ = root.m_171324_("right_arm");
		this.f_102812_ = root.m_171324_("left_arm");
	}

	@Override
	public void renderToBuffer(PoseStack pose, VertexConsumer buffer, int light, int overlay, float r, float g, float b, float a) {
		// Only head, body and arms are drawn and the colour arguments are ignored, while the
		// game's model also has hat and legs and tints by the colour given.
		for (ModelPart part : new ModelPart[] {head, f_102810_, f_102811_, f_102812_}) part.m_104301_(pose, buffer, light, overlay);
	}

	public static final class ArmPose {
		private final String name;
		private final boolean twoHanded;
		private final IArmPoseTransformer transformer;

		private ArmPose(String name, boolean twoHanded, IArmPoseTransformer transformer) {
			this.name = name;
			this.twoHanded = twoHanded;
			this.transformer = transformer;
		}

		public static ArmPose create(String name, boolean twoHanded, IArmPoseTransformer transformer) {
			return new ArmPose(name, twoHanded, transformer);
		}

		public void applyTransform(HumanoidModel<?> model, LivingEntity entity, HumanoidArm arm) {
			transformer.applyTransform(model, entity, arm);
		}

		@Override
		public String toString() { return name; }
	}
}
