// Stand-in for Forge's RegisterEvent: posted once per registry; callbacks for other registries are skipped.
package net.minecraftforge.registries;

import java.util.function.Consumer;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraftforge.eventbus.api.Event;

public class RegisterEvent extends Event {
	private final ResourceKey<? extends Registry<?>> registryKey;

	public RegisterEvent(ResourceKey<? extends Registry<?>> registryKey) {
		this.registryKey = registryKey;
	}

	public <T> void register(ResourceKey<? extends Registry<T>> key, Consumer<RegisterHelper<T>> consumer) {
		if (key != registryKey) return;
		Registry<T> registry = Registry.get(key);
		consumer.accept(registry::register);
	}

	public interface RegisterHelper<T> {
		/**
		 * Only the ResourceLocation form exists here, while Forge's helper also accepts a
		 * ResourceKey.
		 */
		void register(net.minecraft.resources.ResourceLocation id, T value);
	}
}
