// Stand-in for Mojang DataFixerUpper's Codec (host, not this mod): encodes to and decodes from a plain Java tree.
package com.mojang.serialization;

import java.util.List;
import java.util.Map;
import java.util.function.Function;

/**
 * Turns values into a tree of Map&lt;String,Object&gt;, List, String, Number and Boolean, and back.
 * Bad input throws IllegalArgumentException.
 */
public interface Codec<A> {
    Codec<Integer> INT = of(v -> v, t -> cast(t, Number.class).intValue());
    Codec<Double> DOUBLE = of(v -> v, t -> cast(t, Number.class).doubleValue());
    Codec<String> STRING = of(v -> v, t -> cast(t, String.class));
    Codec<Boolean> BOOL = of(v -> v, t -> t instanceof Number n ? n.intValue() != 0 : cast(t, Boolean.class));

    Object encode(A value);

    A decode(Object tree);

    /** Stand-in factory from two functions. */
    static <A> Codec<A> of(Function<? super A, Object> encoder, Function<Object, ? extends A> decoder) {
        return new Codec<>() {
            @Override
            public Object encode(A value) {
                return encoder.apply(value);
            }

            @Override
            public A decode(Object tree) {
                return decoder.apply(tree);
            }
        };
    }

    static <E> Codec<List<E>> list(Codec<E> element) {
        return of(list -> list.stream().map(element::encode).toList(),
                t -> ((List<?>) cast(t, List.class)).stream().map(element::decode).toList());
    }

    default Codec<List<A>> listOf() {
        return list(this);
    }

    default <S> Codec<S> xmap(Function<? super A, ? extends S> to, Function<? super S, ? extends A> from) {
        return of(s -> encode(from.apply(s)), t -> to.apply(decode(t)));
    }

    /** This codec as one named entry of a map. */
    default MapCodec<A> fieldOf(String name) {
        return new MapCodec<>() {
            @Override
            public void encode(A value, Map<String, Object> into) {
                into.put(name, Codec.this.encode(value));
            }

            @Override
            public A decode(Map<String, Object> from) {
                if (!from.containsKey(name)) {
                    throw new IllegalArgumentException("No key " + name + " in " + from);
                }
                return Codec.this.decode(from.get(name));
            }
        };
    }

    private static <T> T cast(Object tree, Class<T> type) {
        if (!type.isInstance(tree)) {
            throw new IllegalArgumentException("Not a " + type.getSimpleName() + ": " + tree);
        }
        return type.cast(tree);
    }
}
