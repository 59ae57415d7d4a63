// Stand-in for the game class StructureTemplateManager: a template exists only where its .nbt resource does.
package net.minecraft.world.level.levelgen.structure.templatesystem;

import java.util.Optional;

import net.minecraft.resources.ResourceLocation;

public class StructureTemplateManager {
	public Optional<StructureTemplate> m_230407_(ResourceLocation id) {
		String path = "data/" + id.getNamespace() + "/structures/" + id.getPath() + ".nbt";
		return getClass().getClassLoader().getResource(path) == null ? Optional.empty() : Optional.of(new StructureTemplate());
	}
}
