package net.minecraft.network;

import java.nio.ByteBuffer;

/** Stand-in for Minecraft's RegistryFriendlyByteBuf. */
public class RegistryFriendlyByteBuf {
    /**
     * Fixed at 64 KiB, where Minecraft's buffer grows.
     */
    public final ByteBuffer data = ByteBuffer.allocate(1 << 16);
}
