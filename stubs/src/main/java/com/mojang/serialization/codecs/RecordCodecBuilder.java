// Stand-in for Mojang DataFixerUpper's RecordCodecBuilder (host, not this mod): record codecs from named fields.
package com.mojang.serialization.codecs;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;

import java.util.List;
import java.util.Map;
import java.util.function.BiFunction;
import java.util.function.Function;

/** One field of a record: its getter and its map codec. */
public final class RecordCodecBuilder<O, F> {
    private final Function<O, F> getter;
    private final MapCodec<F> codec;

    public RecordCodecBuilder(Function<O, F> getter, MapCodec<F> codec) {
        this.getter = getter;
        this.codec = codec;
    }

    public static <O> Codec<O> create(Function<Instance<O>, RecordCodecBuilder<O, O>> builder) {
        return builder.apply(new Instance<>()).codec.codec();
    }

    public static final class Instance<O> {
        public <F1> P1<O, F1> group(RecordCodecBuilder<O, F1> f1) {
            return new P1<>(f1);
        }

        public <F1, F2> P2<O, F1, F2> group(RecordCodecBuilder<O, F1> f1, RecordCodecBuilder<O, F2> f2) {
            return new P2<>(f1, f2);
        }
    }

    public record P1<O, F1>(RecordCodecBuilder<O, F1> f1) {
        @SuppressWarnings("unchecked")
        public RecordCodecBuilder<O, O> apply(Instance<O> instance, Function<F1, O> ctor) {
            return record(List.of(f1), v -> ctor.apply((F1) v[0]));
        }
    }

    public record P2<O, F1, F2>(RecordCodecBuilder<O, F1> f1, RecordCodecBuilder<O, F2> f2) {
        @SuppressWarnings("unchecked")
        public RecordCodecBuilder<O, O> apply(Instance<O> instance, BiFunction<F1, F2, O> ctor) {
            return record(List.of(f1, f2), v -> ctor.apply((F1) v[0], (F2) v[1]));
        }
    }

    /** Writes every field into one map; reads them all back, then calls the constructor. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static <O> RecordCodecBuilder<O, O> record(List<RecordCodecBuilder<O, ?>> fields, Function<Object[], O> ctor) {
        return new RecordCodecBuilder<>(Function.identity(), new MapCodec<>() {
            @Override
            public void encode(O value, Map<String, Object> into) {
                for (RecordCodecBuilder f : fields) {
                    f.codec.encode(f.getter.apply(value), into);
                }
            }

            @Override
            public O decode(Map<String, Object> from) {
                // Missing or malformed fields throw here in this stub, unlike DataFixerUpper,
                // where decoding returns an error result instead of throwing.
                return ctor.apply(fields.stream().map(f -> f.codec.decode(from)).toArray());
            }
        });
    }
}
