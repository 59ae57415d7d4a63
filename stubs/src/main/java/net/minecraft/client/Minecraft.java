// Stand-in for the game class Minecraft: the client's level, player, screen, models and renderers.
package net.minecraft.client;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.world.entity.EntityType;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

public class Minecraft {
	private static Minecraft instance;
	public ClientLevel f_91073_;
	public LocalPlayer f_91074_;
	public Screen screen;
	public final EntityModelSet entityModels = new EntityModelSet();
	public final Map<EntityType<?>, EntityRenderer<?>> renderers = new HashMap<>();
	public final Map<String, PlayerRenderer> playerRenderers = new LinkedHashMap<>();

	public static synchronized Minecraft m_91087_() {
		if (instance == null) instance = new Minecraft();
		return instance;
	}

	public void setScreen(Screen next) {
		if (!MinecraftForge.EVENT_BUS.post(new ScreenEvent.Opening(screen, next))) screen = next;
	}

	/**
	 * Only the tick events and the level tick run here; the game's client tick also updates
	 * screens, input and the player.
	 */
	public void tick() {
		MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
		if (f_91073_ != null) f_91073_.tick();
		MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
	}
}
