// Stand-in for the game class MinecraftServer: the overworld plus a level per dimension JSON, commands, ticking.
package net.minecraft.server;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.feature.ConfiguredFeature;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;

public class MinecraftServer {
	private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
	private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();

	public MinecraftServer() {
		// The overworld is a fixed stack of 128 layers (1 + 124 + 2 + 1) with no features, in
		// place of the game's generated terrain.
		List<BlockState> ground = new ArrayList<>();
		ground.add(Blocks.BEDROCK.m_49966_());
		ground.addAll(Collections.nCopies(124, Blocks.STONE.m_49966_()));
		ground.addAll(Collections.nCopies(2, Blocks.DIRT.m_49966_()));
		ground.add(Blocks.f_50440_.m_49966_());
		levels.put(Level.f_46428_, new ServerLevel(Level.f_46428_, ground, List.of()));
		for (String file : resources("data", "dimension")) {
			String[] parts = file.split("/");
			ResourceKey<Level> key = ResourceKey.m_135785_(Registries.f_256858_,
					new ResourceLocation(parts[1], parts[3].replace(".json", "")));
			levels.put(key, loadDimension(key, json(file)));
		}
		MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(dispatcher));
	}

	private ServerLevel loadDimension(ResourceKey<Level> key, JsonObject dimension) {
		JsonObject settings = dimension.getAsJsonObject("generator").getAsJsonObject("settings");
		List<BlockState> layers = new ArrayList<>();
		List<ConfiguredFeature<?, ?>> features = new ArrayList<>();
		for (JsonElement layer : settings.getAsJsonArray("layers")) {
			BlockState state = Registry.get(Registries.f_256747_).get(new ResourceLocation(layer.getAsJsonObject().get("block").getAsString())).m_49966_();
			layers.addAll(Collections.nCopies(layer.getAsJsonObject().get("height").getAsInt(), state));
		}
		if (settings.has("features") && settings.get("features").getAsBoolean()) {
			JsonObject biome = json(path("biome", settings.get("biome").getAsString()));
			JsonArray steps = biome.getAsJsonArray("features");
			for (int step = 0; step < steps.size(); step++) {
				// A flat generator leaves out the structure steps (underground_structures, surface_structures).
				if (step == 3 || step == 4) continue;
				for (JsonElement placed : steps.get(step).getAsJsonArray()) {
					// Only the feature type is read, and each feature gets the empty
					// configuration, so the placed feature's placement rules and the configured
					// feature's settings are dropped, while the game applies both.
					String configured = json(path("placed_feature", placed.getAsString())).get("feature").getAsString();
					String type = json(path("configured_feature", configured)).get("type").getAsString();
					@SuppressWarnings("unchecked")
					Feature<NoneFeatureConfiguration> feature = (Feature<NoneFeatureConfiguration>)
							Registry.get(Registries.f_256833_).get(new ResourceLocation(type));
					features.add(new ConfiguredFeature<>(feature, NoneFeatureConfiguration.INSTANCE));
				}
			}
		}
		return new ServerLevel(key, layers, features);
	}

	private static String path(String kind, String id) {
		ResourceLocation rl = new ResourceLocation(id);
		return "data/" + rl.getNamespace() + "/worldgen/" + kind + "/" + rl.getPath() + ".json";
	}

	private static JsonObject json(String resource) {
		try (InputStream in = MinecraftServer.class.getClassLoader().getResourceAsStream(resource)) {
			if (in == null) throw new IllegalStateException("Missing data file " + resource);
			return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/** Resource paths data/<ns>/<kind>/<name>.json found in the class path's folders. */
	private static List<String> resources(String root, String kind) {
		List<String> found = new ArrayList<>();
		try {
			for (URL url : Collections.list(MinecraftServer.class.getClassLoader().getResources(root))) {
				// Resources inside jars are skipped, so only dimension files in class-path folders
				// become levels.
				if (!"file".equals(url.getProtocol())) continue;
				Path base = Paths.get(url.toURI()).getParent();
				try (Stream<Path> files = Files.walk(base.resolve(root))) {
					files.map(p -> base.relativize(p).toString().replace('\\', '/'))
							.filter(p -> p.matches(root + "/[^/]+/" + kind + "/[^/]+\\.json")).sorted().forEach(found::add);
				}
			}
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		} catch (URISyntaxException e) {
			throw new IllegalStateException(e);
		}
		return found;
	}

	public ServerLevel m_129880_(ResourceKey<Level> key) { return levels.get(key); }

	public ServerLevel overworld() { return levels.get(Level.f_46428_); }

	public Collection<ServerLevel> getAllLevels() { return levels.values(); }

	public CommandDispatcher<CommandSourceStack> getCommands() { return dispatcher; }

	/** An operator joins, standing on the overworld's ground. */
	public ServerPlayer joinPlayer(String name) {
		ServerPlayer player = new ServerPlayer(this, overworld(), name);
		player.m_7678_(0.5, 64, 0.5, 0.0F, 0.0F);
		overworld().m_7967_(player);
		return player;
	}

	/** Runs a command typed by an operator player; a refusal is told to the player, as the game does. */
	public int performCommand(ServerPlayer player, String command) {
		CommandSourceStack source = new CommandSourceStack(player, 4);
		try {
			// Only syntax errors are caught; any other exception escapes here, while the game
			// reports it to the player as a failed command.
			return dispatcher.execute(command, source);
		} catch (CommandSyntaxException e) {
			source.sendFailure(Component.m_237113_(e.getMessage()));
			return 0;
		}
	}

	public void tick() {
		for (ServerLevel level : List.copyOf(levels.values())) level.tick();
	}
}
