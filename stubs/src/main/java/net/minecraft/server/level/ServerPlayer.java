// Stand-in for the game class ServerPlayer: keeps what the player is told, teleports across levels.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
	public final MinecraftServer f_8924_;
	public ServerGamePacketListenerImpl f_8906_ = new ServerGamePacketListenerImpl();
	public final List<String> chat = new ArrayList<>();
	public final List<String> actionBar = new ArrayList<>();

	public ServerPlayer(MinecraftServer server, ServerLevel level, String name) {
		super(level, name);
		this.f_8924_ = server;
	}

	public ServerLevel m_284548_() { return (ServerLevel) m_9236_(); }

	@Override
	public void m_213846_(Component message) { chat.add(message.getString()); }

	/**
	 * Keeps only the plain string, so any formatting is lost; the game sends the whole component
	 * to the client.
	 */
	@Override
	public void m_5661_(Component message, boolean onActionBar) {
		(onActionBar ? actionBar : chat).add(message.getString());
	}

	public void m_8999_(ServerLevel level, double x, double y, double z, float yRot, float xRot) {
		if (level != m_9236_()) {
			m_9236_().removeEntity(this);
			setLevel(level);
			level.m_7967_(this);
		}
		m_7678_(x, y, z, yRot, xRot);
	}
}
