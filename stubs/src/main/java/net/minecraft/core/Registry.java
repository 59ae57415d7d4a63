// Stand-in for the game's registries: one id <-> value map per registry key.
package net.minecraft.core;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class Registry<T> {
	private static final Map<ResourceKey<?>, Registry<?>> ALL = new HashMap<>();
	private final Map<ResourceLocation, T> byId = new LinkedHashMap<>();
	private final Map<T, ResourceLocation> byValue = new HashMap<>();

	@SuppressWarnings("unchecked")
	public static synchronized <T> Registry<T> get(ResourceKey<? extends Registry<T>> key) {
		return (Registry<T>) ALL.computeIfAbsent(key, k -> new Registry<>());
	}

	public T register(ResourceLocation id, T value) {
		byId.put(id, value);
		byValue.put(value, id);
		return value;
	}

	/**
	 * Unknown ids give null here, where the game's item and block registries give air.
	 */
	public T get(ResourceLocation id) { return byId.get(id); }

	public ResourceLocation getKey(T value) { return byValue.get(value); }
}
