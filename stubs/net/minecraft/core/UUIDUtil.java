package net.minecraft.core;

import com.mojang.serialization.Codec;

import java.util.UUID;

/** Stand-in for Minecraft's UUIDUtil. */
public final class UUIDUtil {
    /**
     * Writes the UUID as text here, whereas Minecraft's UUIDUtil.CODEC writes it as an array of
     * four ints.
     */
    public static final Codec<UUID> CODEC = Codec.STRING.xmap(UUID::fromString, UUID::toString);
}
