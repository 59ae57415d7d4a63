package net.mcreator.citylaw;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;


import org.junit.jupiter.api.Test;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;

class JusticeTest {
	private static String last(ServerPlayer player) {
		return player.chat.get(player.chat.size() - 1);
	}

	// J25
	@Test
	void citylawCommandsActOnThePlayerRunningThem() throws CommandSyntaxException {
		MinecraftServer server = Fixture.server();
		ServerPlayer player = server.joinPlayer("Judge");
		server.performCommand(player, "citylaw crime 5");
		assertEquals("Crime score = 5", last(player));
		server.performCommand(player, "citylaw crime 1000");
		assertEquals("Integer must not be more than 999, found 1000", last(player));
		server.performCommand(player, "citylaw status");
		assertEquals("Score 5 / state free / time left 0s / escapes 0", last(player));

		server.performCommand(player, "citylaw setcourt");
		assertEquals("No lodestone within 24 blocks. Run this inside the courtroom.", last(player));
		BlockPos stand = new BlockPos(10, 64, 0);
		server.overworld().m_7731_(stand, Blocks.f_50729_.m_49966_(), 3);
		server.performCommand(player, "citylaw setcourt");
		assertEquals("Defendant stand set to " + stand, last(player));
		server.performCommand(player, "citylaw setjail");
		assertEquals("Prison anchor set to your current position.", last(player));
		server.performCommand(player, "citylaw locate");
		assertEquals("Stand " + stand + " / cell null / solitary null", last(player));

		server.performCommand(player, "citylaw arrest");
		assertEquals("escort", CityLawJustice.state(player));
		server.performCommand(player, "citylaw release");
		assertEquals("", CityLawJustice.state(player));
		assertEquals(0, CityLawJustice.crime(player));

		server.performCommand(player, "citylaw assassin");
		assertEquals(1, server.overworld().m_45976_(CityLawCore.Assassin.class, new AABB(stand).m_82400_(20)).size());
		server.performCommand(player, "citylaw plan");
		assertTrue(player.chat.contains("Lot (0, 0) = COURTHOUSE"));

		// Permission 2 and a player source are required.
		assertThrows(CommandSyntaxException.class,
				() -> server.getCommands().execute("citylaw status", new CommandSourceStack(player, 0)));
		assertThrows(CommandSyntaxException.class,
				() -> server.getCommands().execute("citylaw status", new CommandSourceStack(null, 4)));
	}
}
