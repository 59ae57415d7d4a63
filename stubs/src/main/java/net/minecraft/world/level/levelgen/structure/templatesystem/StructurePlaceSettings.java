// Stand-in for the game class StructurePlaceSettings.
package net.minecraft.world.level.levelgen.structure.templatesystem;

import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.levelgen.structure.BoundingBox;

/**
 * The settings are stored but never read here, since this stub's StructureTemplate places nothing.
 */
public class StructurePlaceSettings {
	private Rotation rotation = Rotation.NONE;
	private BoundingBox boundingBox;
	private boolean ignoreEntities;

	public StructurePlaceSettings m_74379_(Rotation rotation) {
		this.rotation = rotation;
		return this;
	}

	public StructurePlaceSettings m_74381_(BoundingBox box) {
		this.boundingBox = box;
		return this;
	}

	public StructurePlaceSettings m_74392_(boolean ignoreEntities) {
		this.ignoreEntities = ignoreEntities;
		return this;
	}
}
