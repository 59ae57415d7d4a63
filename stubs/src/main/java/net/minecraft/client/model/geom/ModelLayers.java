// Stand-in for the game class ModelLayers: the vanilla layers the stand-in bakes.
package net.minecraft.client.model.geom;

import net.minecraft.resources.ResourceLocation;

public class ModelLayers {
	public static final ModelLayerLocation f_171210_ = new ModelLayerLocation(new ResourceLocation("villager"), "main");
	public static final ModelLayerLocation PLAYER = new ModelLayerLocation(new ResourceLocation("player"), "main");
	public static final ModelLayerLocation PLAYER_SLIM = new ModelLayerLocation(new ResourceLocation("player_slim"), "main");
}
