// Stand-in for the game class CommandSourceStack: who runs a command, with what permission.
package net.minecraft.commands;

import java.util.function.Supplier;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

public class CommandSourceStack {
	private final ServerPlayer player;
	private final int permission;

	public CommandSourceStack(ServerPlayer player, int permission) {
		this.player = player;
		this.permission = permission;
	}

	public boolean m_6761_(int level) { return permission >= level; }

	public ServerPlayer m_81375_() throws CommandSyntaxException {
		if (player == null) throw new CommandSyntaxException("A player is required to run this command here");
		return player;
	}

	/**
	 * The broadcast flag is ignored here, while the game also tells operators when it is set.
	 */
	public void m_288197_(Supplier<Component> message, boolean broadcastToAdmins) { sendMessage(message.get()); }

	public void sendFailure(Component message) { sendMessage(message); }

	private void sendMessage(Component message) {
		if (player != null) player.m_213846_(message);
		else System.out.println(message.getString());
	}
}
