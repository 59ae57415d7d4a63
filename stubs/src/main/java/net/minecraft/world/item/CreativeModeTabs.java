// Stand-in for the game class CreativeModeTabs: the tab keys the mod names.
package net.minecraft.world.item;

import java.util.List;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/**
 * Only five tab keys exist here; the game has more, such as building blocks and food.
 */
public class CreativeModeTabs {
	public static final ResourceKey<CreativeModeTab> f_256791_ = key("functional_blocks");
	public static final ResourceKey<CreativeModeTab> f_256869_ = key("tools_and_utilities");
	public static final ResourceKey<CreativeModeTab> f_256797_ = key("combat");
	public static final ResourceKey<CreativeModeTab> f_256968_ = key("ingredients");
	public static final ResourceKey<CreativeModeTab> f_256731_ = key("spawn_eggs");
	public static final List<ResourceKey<CreativeModeTab>> ALL = List.of(f_256791_, f_256869_, f_256797_, f_256968_, f_256731_);

	private static ResourceKey<CreativeModeTab> key(String id) {
		return ResourceKey.m_135785_(Registries.CREATIVE_MODE_TAB, new ResourceLocation(id));
	}
}
