package net.minecraft.core;

import com.mojang.serialization.Codec;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;

/** Stand-in for Minecraft's BlockPos: a block's coordinates, packed in a long as Minecraft does. */
public record BlockPos(int x, int y, int z) {
    public static final BlockPos ZERO = new BlockPos(0, 0, 0);
    /**
     * Minecraft's BlockPos.CODEC writes three ints; this one writes the packed long.
     */
    public static final Codec<BlockPos> CODEC = Codec.LONG.xmap(BlockPos::of, BlockPos::asLong);
    public static final StreamCodec<RegistryFriendlyByteBuf, BlockPos> STREAM_CODEC = ByteBufCodecs.LONG.map(BlockPos::of, BlockPos::asLong);

    public static BlockPos of(long packed) {
        return new BlockPos((int) (packed >> 38), (int) (packed << 52 >> 52), (int) (packed << 26 >> 38));
    }

    public long asLong() {
        return (x & 0x3FFFFFFL) << 38 | (z & 0x3FFFFFFL) << 12 | (y & 0xFFFL);
    }

    public double distSqr(BlockPos other) {
        double dx = x - other.x;
        double dy = y - other.y;
        double dz = z - other.z;
        return dx * dx + dy * dy + dz * dz;
    }
}
