package net.mcreator.citylaw;

import net.minecraft.server.MinecraftServer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.ModLoader;

/** Boots the mod once through the stand-in loader, as a client (which carries the server side too). */
final class Fixture {
	static {
		ModLoader.boot(Dist.CLIENT);
	}

	private Fixture() {
	}

	static MinecraftServer server() {
		return new MinecraftServer();
	}

	static void tick(MinecraftServer server, int ticks) {
		for (int i = 0; i < ticks; i++) server.tick();
	}
}
