package net.minecraft.world.phys;

import net.minecraft.core.BlockPos;

/** Stand-in for Minecraft's {@code BlockHitResult}: the block a click hit. */
public record BlockHitResult(BlockPos getBlockPos) {
}
