package com.mojang.serialization.codecs;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiFunction;
import java.util.function.Function;

/** Stand-in for DataFixerUpper's RecordCodecBuilder: a record encoded as a map of its fields. */
public final class RecordCodecBuilder<O, F> {
    private final MapCodec<F> field;
    private final Function<O, F> getter;

    public RecordCodecBuilder(MapCodec<F> field, Function<O, F> getter) {
        this.field = field;
        this.getter = getter;
    }

    public static <O> Codec<O> create(Function<Instance<O>, Codec<O>> builder) {
        return builder.apply(new Instance<>());
    }

    private Object encodeFrom(O value) {
        return field.codec().encode(getter.apply(value));
    }

    private F decodeFrom(Map<?, ?> data) {
        // A missing field reaches the field codec as null instead of failing as a required field
        // does in DataFixerUpper; Codec.STRING then gives null.
        return field.codec().decode(data.get(field.name()));
    }

    public static final class Instance<O> {
        public <A> Products<O, A, Void, Void, Void> group(RecordCodecBuilder<O, A> a) {
            return new Products<>(List.of(a));
        }

        public <A, B> Products<O, A, B, Void, Void> group(RecordCodecBuilder<O, A> a, RecordCodecBuilder<O, B> b) {
            return new Products<>(List.of(a, b));
        }

        /**
         * There is no three-field group here, unlike DataFixerUpper, which offers every count from
         * one to sixteen.
         */
        public <A, B, C, D> Products<O, A, B, C, D> group(RecordCodecBuilder<O, A> a, RecordCodecBuilder<O, B> b,
            RecordCodecBuilder<O, C> c, RecordCodecBuilder<O, D> d) {
            return new Products<>(List.of(a, b, c, d));
        }
    }

    public interface Function4<A, B, C, D, R> {
        R apply(A a, B b, C c, D d);
    }

    @SuppressWarnings("unchecked")
    public record Products<O, A, B, C, D>(List<RecordCodecBuilder<O, ?>> fields) {
        public Codec<O> apply(Instance<O> instance, Function<A, O> constructor) {
            return codec(values -> constructor.apply((A) values[0]));
        }

        public Codec<O> apply(Instance<O> instance, BiFunction<A, B, O> constructor) {
            return codec(values -> constructor.apply((A) values[0], (B) values[1]));
        }

        public Codec<O> apply(Instance<O> instance, Function4<A, B, C, D, O> constructor) {
            return codec(values -> constructor.apply((A) values[0], (B) values[1], (C) values[2], (D) values[3]));
        }

        private Codec<O> codec(Function<Object[], O> constructor) {
            return Codec.of(value -> {
                Map<String, Object> map = new LinkedHashMap<>();
                fields.forEach(f -> map.put(f.field.name(), f.encodeFrom(value)));
                return map;
            }, data -> constructor.apply(fields.stream().map(f -> f.decodeFrom((Map<?, ?>) data)).toArray()));
        }
    }
}
