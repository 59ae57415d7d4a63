// Stand-in for the game class EntityModelSet: layer definitions by location, baked on request.
package net.minecraft.client.model.geom;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.VillagerModel;
import net.minecraft.client.model.geom.builders.LayerDefinition;

public class EntityModelSet {
	private final Map<ModelLayerLocation, LayerDefinition> roots = new HashMap<>();

	/**
	 * Only the villager and two player layers are preset here; other layers must be added with
	 * register.
	 */
	public EntityModelSet() {
		roots.put(ModelLayers.f_171210_, VillagerModel.createBodyModel());
		roots.put(ModelLayers.PLAYER, PlayerModel.createMesh(false));
		roots.put(ModelLayers.PLAYER_SLIM, PlayerModel.createMesh(true));
	}

	public void register(ModelLayerLocation location, LayerDefinition definition) { roots.put(location, definition); }

	public ModelPart m_171103_(ModelLayerLocation location) {
		LayerDefinition definition = roots.get(location);
		if (definition == null) throw new IllegalArgumentException("No model for layer " + location);
		return definition.bakeRoot();
	}
}
