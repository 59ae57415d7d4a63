// Stand-in for the game class AbstractClientPlayer.
package net.minecraft.client.player;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.entity.player.Player;

public class AbstractClientPlayer extends Player {
	private final boolean slim;

	public AbstractClientPlayer(ClientLevel level, String name, boolean slim) {
		super(level, name);
		this.slim = slim;
	}

	/**
	 * The skin model comes from a constructor flag here.
	 */
	public String m_108564_() { return slim ? "slim" : "default"; }
}
