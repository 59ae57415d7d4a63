// Stand-in for the game's server entry point: boots the mod, joins one operator and runs each argument as a command.
package net.minecraft.server;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.ModLoader;

public class Main {
	public static void main(String[] args) {
		ModLoader.boot(Dist.DEDICATED_SERVER);
		MinecraftServer server = new MinecraftServer();
		ServerPlayer player = server.joinPlayer("Dev");
		for (String command : args) {
			System.out.println("> /" + command);
			int chat = player.chat.size(), actionBar = player.actionBar.size();
			server.performCommand(player, command);
			for (int i = 0; i < 20; i++) server.tick();
			player.chat.subList(chat, player.chat.size()).forEach(line -> System.out.println("[Dev] " + line));
			player.actionBar.subList(actionBar, player.actionBar.size()).forEach(line -> System.out.println("[Dev] " + line));
		}
	}
}
