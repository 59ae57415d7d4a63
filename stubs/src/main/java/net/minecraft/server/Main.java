// Stand-in for the game's server entry point: boots the mod, joins one operator and runs each argument as a command.
package net.minecraft.server;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.fml.ModLoader;

public class Main {
	public static void main(String[] args) {
		ModLoader.boot(Dist.DEDICATED_SERVER);
		MinecraftServer server = new MinecraftServer();
		ServerPlayer player = server.joinPlayer("Dev");
		for (String command : args) {
			System.out.println(command.startsWith("use ") ? "> " + command : "> /" + command);
			int chat = player.chat.size(), actionBar = player.actionBar.size();
			if (command.startsWith("use ")) use(player, command.substring(4));
			else server.performCommand(player, command);
			// Twenty ticks follow every command, so messages sent during those ticks print with
			// that command's output.
			for (int i = 0; i < 20; i++) server.tick();
			player.chat.subList(chat, player.chat.size()).forEach(line -> System.out.println("[" + player.getScoreboardName() + "] " + line));
			player.actionBar.subList(actionBar, player.actionBar.size()).forEach(line -> System.out.println("[" + player.getScoreboardName() + "] " + line));
		}
	}

	// "use <item id>": the item in the main hand, used as the game's right-click does.
	private static void use(ServerPlayer player, String item) {
		ItemStack stack = new ItemStack(Registry.get(Registries.f_256913_).get(new ResourceLocation(item)));
		if (stack.m_41619_()) {
			System.out.println("Unknown item " + item);
			return;
		}
		player.setItemInHand(InteractionHand.MAIN_HAND, stack);
		if (MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickItem(player, InteractionHand.MAIN_HAND))) return;
		player.setItemInHand(InteractionHand.MAIN_HAND, stack.getItem().m_7203_(player.m_9236_(), player, InteractionHand.MAIN_HAND).getObject());
		System.out.printf("(Dev is in %s at %.1f %.1f %.1f)%n", player.m_9236_().m_46472_().m_135782_(), player.m_20185_(),
				player.m_20186_(), player.m_20189_());
	}
}
