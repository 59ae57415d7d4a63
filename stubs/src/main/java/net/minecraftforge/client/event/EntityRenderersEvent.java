// Stand-in for Forge's EntityRenderersEvent.
package net.minecraftforge.client.event;

import java.util.Map;
import java.util.Set;
import java.util.function.Supplier;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.eventbus.api.Event;

/**
 * Layer-definition suppliers are evaluated, and renderers created, as soon as they are registered,
 * where Forge defers both. A second renderer for the same type replaces the first in the map.
 */
public class EntityRenderersEvent extends Event {
	public static class RegisterLayerDefinitions extends EntityRenderersEvent {
		private final EntityModelSet models;

		public RegisterLayerDefinitions(EntityModelSet models) {
			this.models = models;
		}

		public void registerLayerDefinition(ModelLayerLocation location, Supplier<LayerDefinition> definition) {
			models.register(location, definition.get());
		}
	}

	public static class RegisterRenderers extends EntityRenderersEvent {
		private final Map<EntityType<?>, EntityRenderer<?>> renderers;
		private final EntityRendererProvider.Context context;

		public RegisterRenderers(Map<EntityType<?>, EntityRenderer<?>> renderers, EntityRendererProvider.Context context) {
			this.renderers = renderers;
			this.context = context;
		}

		public <T extends Entity> void registerEntityRenderer(EntityType<? extends T> type, EntityRendererProvider<T> provider) {
			renderers.put(type, provider.create(context));
		}
	}

	public static class AddLayers extends EntityRenderersEvent {
		private final Map<String, PlayerRenderer> skins;
		private final EntityModelSet models;

		public AddLayers(Map<String, PlayerRenderer> skins, EntityModelSet models) {
			this.skins = skins;
			this.models = models;
		}

		public Set<String> getSkins() { return skins.keySet(); }

		@SuppressWarnings("unchecked")
		public <R extends LivingEntityRenderer<? extends Player, ? extends EntityModel<? extends Player>>> R getSkin(String name) {
			return (R) skins.get(name);
		}

		public EntityModelSet getEntityModels() { return models; }
	}
}
