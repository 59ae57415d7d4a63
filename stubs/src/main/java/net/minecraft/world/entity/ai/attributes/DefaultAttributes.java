// Stand-in for the game class DefaultAttributes: the attribute supplier of each living entity type.
package net.minecraft.world.entity.ai.attributes;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;

public class DefaultAttributes {
	private static final Map<EntityType<?>, AttributeSupplier> SUPPLIERS = new HashMap<>();

	static {
		SUPPLIERS.put(EntityType.PLAYER, Player.createAttributes().m_22265_());
		// Follow range stays at 16 in this stub; the game's villager attributes raise it to 48.
		SUPPLIERS.put(EntityType.VILLAGER, Mob.m_21552_().m_22268_(Attributes.f_22279_, 0.5).m_22265_());
	}

	public static AttributeSupplier getSupplier(EntityType<?> type) { return SUPPLIERS.get(type); }

	public static void put(EntityType<?> type, AttributeSupplier supplier) { SUPPLIERS.put(type, supplier); }
}
