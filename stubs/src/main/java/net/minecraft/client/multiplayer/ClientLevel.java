// Stand-in for the game class ClientLevel.
package net.minecraft.client.multiplayer;

import java.util.List;

import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
	public ClientLevel() {
		super(Level.f_46428_, true, List.of());
	}

	@Override
	public List<AbstractClientPlayer> m_6907_() {
		return getEntities().stream().filter(e -> e instanceof AbstractClientPlayer && !e.isRemoved())
				.map(e -> (AbstractClientPlayer) e).toList();
	}
}
