package com.mojang.serialization;

import java.util.List;
import java.util.function.Function;

/**
 * Stand-in for DataFixerUpper's {@code Codec}: encodes a value to plain Java data (strings, longs, maps and lists)
 * and decodes it back.
 */
public interface Codec<A> {
    Codec<String> STRING = of(value -> value, data -> (String) data);
    Codec<Long> LONG = of(value -> value, data -> ((Number) data).longValue());

    Object encode(A value);

    /**
     * Returns the value directly and fails with an exception on wrong data, unlike DataFixerUpper,
     * whose decode yields a DataResult error.
     */
    A decode(Object data);

    static <A> Codec<A> of(Function<A, Object> encoder, Function<Object, A> decoder) {
        return new Codec<>() {
            @Override
            public Object encode(A value) {
                return encoder.apply(value);
            }

            @Override
            public A decode(Object data) {
                return decoder.apply(data);
            }
        };
    }

    static <A> Codec<List<A>> list(Codec<A> element) {
        return of(list -> list.stream().map(element::encode).toList(), data -> ((List<?>) data).stream().map(element::decode).toList());
    }

    default <B> Codec<B> xmap(Function<A, B> to, Function<B, A> from) {
        return of(value -> encode(from.apply(value)), data -> to.apply(decode(data)));
    }

    default MapCodec<A> fieldOf(String name) {
        return new MapCodec<>(name, this);
    }
}
