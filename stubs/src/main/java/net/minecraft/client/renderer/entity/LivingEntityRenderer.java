// Stand-in for the game class LivingEntityRenderer: scales, draws the model with its texture, then each layer.
package net.minecraft.client.renderer.entity;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.world.entity.LivingEntity;

public abstract class LivingEntityRenderer<T extends LivingEntity, M extends EntityModel<T>> extends EntityRenderer<T>
		implements RenderLayerParent<T, M> {
	protected final M model;
	protected final List<RenderLayer<T, M>> layers = new ArrayList<>();

	public LivingEntityRenderer(EntityRendererProvider.Context context, M model, float shadowRadius) {
		super(context);
		this.model = model;
	}

	@Override
	public M getModel() { return model; }

	public final boolean m_115326_(RenderLayer<T, M> layer) { return layers.add(layer); }

	protected void m_7546_(T entity, PoseStack pose, float partialTick) {
	}

	/**
	 * A fixed overlay is returned here, where the game's value changes with hurt and death state.
	 */
	public static int getOverlayCoords(LivingEntity entity, float u) { return OverlayTexture.f_118083_; }

	/**
	 * No flip, body rotation, animation or render events happen here, and layers get zero limb and
	 * head values.
	 */
	public void render(T entity, float partialTick, PoseStack pose, MultiBufferSource buffers, int light) {
		pose.m_85836_();
		m_7546_(entity, pose, partialTick);
		if (!entity.m_20145_()) {
			model.renderToBuffer(pose, buffers.m_6299_(RenderType.m_110458_(m_5478_(entity))), light,
					getOverlayCoords(entity, 0.0F), 1.0F, 1.0F, 1.0F, 1.0F);
		}
		for (RenderLayer<T, M> layer : layers) {
			layer.m_6494_(pose, buffers, light, entity, 0.0F, 0.0F, partialTick, entity.f_19797_ + partialTick, 0.0F, 0.0F);
		}
		pose.m_85849_();
	}
}
