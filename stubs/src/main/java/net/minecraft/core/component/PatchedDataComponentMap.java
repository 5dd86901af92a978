// Stand-in for Minecraft's PatchedDataComponentMap (host, not this mod): a stack's components as changes over its item's prototype.
package net.minecraft.core.component;

import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;

public final class PatchedDataComponentMap implements DataComponentMap {
    private final DataComponentMap prototype;
    /** Set values, and removed prototype values as empty optionals. */
    private final Map<DataComponentType<?>, Optional<?>> patch = new LinkedHashMap<>();

    public PatchedDataComponentMap(DataComponentMap prototype) {
        this.prototype = prototype;
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> T get(DataComponentType<? extends T> type) {
        Optional<?> changed = patch.get(type);
        return changed != null ? (T) changed.orElse(null) : prototype.get(type);
    }

    /** Sets a value (null removes it) and returns the previous one. */
    public <T> T set(DataComponentType<? super T> type, T value) {
        @SuppressWarnings("unchecked")
        T previous = (T) get(type);
        if (Objects.equals(prototype.get(type), value)) {
            patch.remove(type);
        } else {
            patch.put(type, Optional.ofNullable(value));
        }
        return previous;
    }

    public <T> T remove(DataComponentType<? extends T> type) {
        T previous = get(type);
        if (prototype.has(type)) {
            patch.put(type, Optional.empty());
        } else {
            patch.remove(type);
        }
        return previous;
    }

    @Override
    public Set<DataComponentType<?>> keySet() {
        Set<DataComponentType<?>> keys = new HashSet<>(prototype.keySet());
        patch.forEach((type, value) -> {
            if (value.isPresent()) {
                keys.add(type);
            } else {
                keys.remove(type);
            }
        });
        return keys;
    }

    /** Stand-in view of the changes over the prototype (empty = removed): what a stack saves. */
    public Map<DataComponentType<?>, Optional<?>> asPatch() {
        return Collections.unmodifiableMap(patch);
    }

    public PatchedDataComponentMap copy() {
        PatchedDataComponentMap copy = new PatchedDataComponentMap(prototype);
        copy.patch.putAll(patch);
        return copy;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof PatchedDataComponentMap other && keySet().equals(other.keySet())
                && keySet().stream().allMatch(type -> Objects.equals(get(type), other.get(type)));
    }

    @Override
    public int hashCode() {
        return keySet().hashCode();
    }
}
