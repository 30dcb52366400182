package net.minecraft.network.codec;

import java.nio.charset.StandardCharsets;

import net.minecraft.network.RegistryFriendlyByteBuf;

/** Stand-in for Minecraft's ByteBufCodecs. */
public interface ByteBufCodecs {
    StreamCodec<RegistryFriendlyByteBuf, Byte> BYTE = StreamCodec.of((buffer, value) -> buffer.data.put(value), buffer -> buffer.data.get());
    StreamCodec<RegistryFriendlyByteBuf, Long> LONG = StreamCodec.of((buffer, value) -> buffer.data.putLong(value), buffer -> buffer.data.getLong());
    StreamCodec<RegistryFriendlyByteBuf, String> STRING_UTF8 = StreamCodec.of((buffer, value) -> {
        byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
        // A four-byte length precedes the text; Minecraft writes a VarInt and caps the length.
        buffer.data.putInt(bytes.length).put(bytes);
    }, buffer -> {
        byte[] bytes = new byte[buffer.data.getInt()];
        buffer.data.get(bytes);
        return new String(bytes, StandardCharsets.UTF_8);
    });
}
