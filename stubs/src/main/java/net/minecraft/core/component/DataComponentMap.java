// Stand-in for Minecraft's DataComponentMap (host, not this mod): typed component values, e.g. an item's prototype.
package net.minecraft.core.component;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * Typed component lookup where null means absent, built as an immutable snapshot.
 */
public interface DataComponentMap {
    DataComponentMap EMPTY = builder().build();

    <T> T get(DataComponentType<? extends T> type);

    Set<DataComponentType<?>> keySet();

    default <T> T getOrDefault(DataComponentType<? extends T> type, T defaultValue) {
        T value = get(type);
        return value != null ? value : defaultValue;
    }

    default boolean has(DataComponentType<?> type) {
        return get(type) != null;
    }

    static Builder builder() {
        return new Builder();
    }

    final class Builder {
        private final Map<DataComponentType<?>, Object> values = new LinkedHashMap<>();

        /**
         * A null value makes build() throw from Map.copyOf; Minecraft's builder removes the entry
         * instead.
         */
        public <T> Builder set(DataComponentType<T> type, T value) {
            values.put(type, value);
            return this;
        }

        public DataComponentMap build() {
            Map<DataComponentType<?>, Object> copy = Map.copyOf(values);
            return new DataComponentMap() {
                @SuppressWarnings("unchecked")
                @Override
                public <T> T get(DataComponentType<? extends T> type) {
                    return (T) copy.get(type);
                }

                @Override
                public Set<DataComponentType<?>> keySet() {
                    return copy.keySet();
                }
            };
        }
    }
}
