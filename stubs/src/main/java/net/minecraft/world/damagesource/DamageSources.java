// Stand-in for the game class DamageSources.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

public class DamageSources {
	public DamageSource m_269333_(LivingEntity attacker) { return new DamageSource("mob", attacker); }

	public DamageSource playerAttack(Player attacker) { return new DamageSource("player", attacker); }

	public DamageSource generic() { return new DamageSource("generic", null); }
}
