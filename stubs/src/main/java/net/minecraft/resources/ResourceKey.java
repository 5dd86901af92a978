// Stand-in for Minecraft's ResourceKey (host, not this mod): an id within a named registry.
package net.minecraft.resources;

import net.minecraft.core.Registry;

/** The registry's name and the id; equal when both are. */
public record ResourceKey<T>(ResourceLocation registry, ResourceLocation location) {
    public static <T> ResourceKey<T> create(ResourceKey<? extends Registry<T>> registry, ResourceLocation location) {
        return new ResourceKey<>(registry.location(), location);
    }

    public static <T> ResourceKey<Registry<T>> createRegistryKey(ResourceLocation registryName) {
        return new ResourceKey<>(ResourceLocation.withDefaultNamespace("root"), registryName);
    }

    @Override
    public String toString() {
        return "ResourceKey[" + registry + " / " + location + "]";
    }
}
