// Stand-in for the game class ResourceKey: an interned (registry, id) pair.
package net.minecraft.resources;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.Registry;

public class ResourceKey<T> {
	private static final Map<String, ResourceKey<?>> VALUES = new HashMap<>();
	private final ResourceLocation registry;
	private final ResourceLocation location;

	private ResourceKey(ResourceLocation registry, ResourceLocation location) {
		this.registry = registry;
		this.location = location;
	}

	@SuppressWarnings("unchecked")
	public static synchronized <T> ResourceKey<T> m_135785_(ResourceKey<? extends Registry<T>> registry, ResourceLocation location) {
		return (ResourceKey<T>) VALUES.computeIfAbsent(registry.location + " / " + location,
				k -> new ResourceKey<>(registry.location, location));
	}

	@SuppressWarnings("unchecked")
	public static synchronized <T> ResourceKey<Registry<T>> createRegistryKey(ResourceLocation location) {
		ResourceLocation root = new ResourceLocation("minecraft", "root");
		return (ResourceKey<Registry<T>>) VALUES.computeIfAbsent(root + " / " + location,
				k -> new ResourceKey<>(root, location));
	}

	public ResourceLocation m_135782_() { return location; }

	@Override
	public String toString() { return "ResourceKey[" + registry + " / " + location + "]"; }
}
