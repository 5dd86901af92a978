// Stand-in for Mojang DataFixerUpper's MapCodec (host, not this mod): a value as entries of a plain Java map.
package com.mojang.serialization;

import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;

public abstract class MapCodec<A> {
    public abstract void encode(A value, Map<String, Object> into);

    public abstract A decode(Map<String, Object> from);

    /** The whole codec, whose tree is a map. */
    @SuppressWarnings("unchecked")
    public Codec<A> codec() {
        return Codec.of(value -> {
            Map<String, Object> map = new LinkedHashMap<>();
            encode(value, map);
            return map;
        }, t -> {
            if (!(t instanceof Map<?, ?> map)) {
                throw new IllegalArgumentException("Not a map: " + t);
            }
            return decode((Map<String, Object>) map);
        });
    }

    public <O> RecordCodecBuilder<O, A> forGetter(Function<O, A> getter) {
        return new RecordCodecBuilder<>(getter, this);
    }

    /** No entries; decodes to a fresh value from the supplier. */
    public static <A> MapCodec<A> unit(Supplier<A> value) {
        return new MapCodec<>() {
            @Override
            public void encode(A a, Map<String, Object> into) {
            }

            @Override
            public A decode(Map<String, Object> from) {
                return value.get();
            }
        };
    }
}
