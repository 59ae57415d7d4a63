// Stand-in for Forge's mod loader: finds the mod beside META-INF/mods.toml, constructs it, registers its subscribers, posts the setup events.
package net.minecraftforge.fml;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.event.entity.SpawnPlacementRegisterEvent;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.registries.RegisterEvent;

public class ModLoader {
	public static final EventBus MOD_BUS = new EventBus();
	public static final Map<ResourceKey<CreativeModeTab>, List<ItemStack>> CREATIVE_TABS = new LinkedHashMap<>();
	private static Object mod;

	public static synchronized Object boot(Dist dist) {
		if (mod != null) return mod;
		try {
			URL toml = ModLoader.class.getClassLoader().getResource("META-INF/mods.toml");
			if (toml == null) throw new IllegalStateException("No META-INF/mods.toml on the class path");
			String modId;
			try (InputStream in = toml.openStream()) {
				// Takes only the first modId the regex matches, while Forge parses the whole TOML
				// and loads every mod it lists.
				Matcher m = Pattern.compile("modId\\s*=\\s*\"([^\"]+)\"").matcher(new String(in.readAllBytes(), StandardCharsets.UTF_8));
				if (!m.find()) throw new IllegalStateException("mods.toml names no modId");
				modId = m.group(1);
			}
			// Walks the class-path directory that holds META-INF, so a mod packed in a jar is not
			// handled here, while Forge loads jar mods.
			List<Class<?>> classes = scan(Paths.get(toml.toURI()).getParent().getParent());
			for (Class<?> c : classes) {
				Mod annotation = c.getAnnotation(Mod.class);
				if (annotation != null && annotation.value().equals(modId)) mod = c.getDeclaredConstructor().newInstance();
			}
			if (mod == null) throw new IllegalStateException("No @Mod(\"" + modId + "\") class beside mods.toml");
			for (Class<?> c : classes) {
				Mod.EventBusSubscriber sub = c.getAnnotation(Mod.EventBusSubscriber.class);
				if (sub == null || !sub.modid().equals(modId) || !Arrays.asList(sub.value()).contains(dist)) continue;
				(sub.bus() == Mod.EventBusSubscriber.Bus.MOD ? MOD_BUS : MinecraftForge.EVENT_BUS).register(c);
			}
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		} catch (ReflectiveOperationException | java.net.URISyntaxException e) {
			throw new IllegalStateException(e);
		}
		// Posts RegisterEvent for just these four registries, while Forge posts one for every
		// registry.
		for (var key : List.of(Registries.f_256747_, Registries.f_256913_, Registries.f_256939_, Registries.f_256833_)) {
			MOD_BUS.post(new RegisterEvent(key));
		}
		MOD_BUS.post(new EntityAttributeCreationEvent());
		MOD_BUS.post(new SpawnPlacementRegisterEvent());
		// Each tab's contents are built once here, while Forge fires this event each time a tab's
		// contents are rebuilt.
		for (ResourceKey<CreativeModeTab> tab : CreativeModeTabs.ALL) {
			BuildCreativeModeTabContentsEvent event = new BuildCreativeModeTabContentsEvent(tab);
			MOD_BUS.post(event);
			CREATIVE_TABS.put(tab, event.getEntries());
		}
		if (dist == Dist.CLIENT) bootClient();
		return mod;
	}

	private static void bootClient() {
		Minecraft mc = Minecraft.m_91087_();
		MOD_BUS.post(new FMLClientSetupEvent());
		MOD_BUS.post(new EntityRenderersEvent.RegisterLayerDefinitions(mc.entityModels));
		EntityRendererProvider.Context context = new EntityRendererProvider.Context(mc.entityModels);
		MOD_BUS.post(new EntityRenderersEvent.RegisterRenderers(mc.renderers, context));
		mc.playerRenderers.put("default", new PlayerRenderer(context, false));
		mc.playerRenderers.put("slim", new PlayerRenderer(context, true));
		MOD_BUS.post(new EntityRenderersEvent.AddLayers(mc.playerRenderers, mc.entityModels));
	}

	private static List<Class<?>> scan(Path root) throws IOException {
		List<Class<?>> classes = new ArrayList<>();
		try (Stream<Path> files = Files.walk(root)) {
			for (Path p : files.filter(f -> f.toString().endsWith(".class")).sorted().toList()) {
				String name = root.relativize(p).toString().replace('\\', '/').replace('/', '.').replaceAll("\\.class$", "");
				try {
					classes.add(Class.forName(name, false, ModLoader.class.getClassLoader()));
				} catch (ClassNotFoundException | LinkageError e) {
					// not loadable on this side: skipped, as Forge skips it
				}
			}
		}
		return classes;
	}
}
