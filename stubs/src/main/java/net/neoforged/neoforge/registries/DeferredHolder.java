// Stand-in for NeoForge's DeferredHolder (host, not this mod): a registry entry known by id before it is registered.
package net.neoforged.neoforge.registries;

import java.util.function.Supplier;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class DeferredHolder<R, T extends R> implements Supplier<T> {
    private final ResourceKey<? extends Registry<R>> registryKey;
    private final ResourceLocation id;
    private T value;

    protected DeferredHolder(ResourceKey<? extends Registry<R>> registryKey, ResourceLocation id) {
        this.registryKey = registryKey;
        this.id = id;
    }

    /** The registered value; throws while its registry has not registered it yet. */
    @Override
    @SuppressWarnings("unchecked")
    public T get() {
        if (value == null) {
            Registry<R> registry = Registry.byKey(registryKey);
            R found = registry == null ? null : registry.get(id);
            if (found == null) {
                throw new IllegalStateException("Registry object not present: " + id);
            }
            value = (T) found;
        }
        return value;
    }

    public ResourceLocation getId() {
        return id;
    }
}
