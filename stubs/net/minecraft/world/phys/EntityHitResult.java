package net.minecraft.world.phys;

import net.minecraft.world.entity.Entity;

/** Stand-in for Minecraft's {@code EntityHitResult}: the entity a click hit. */
public record EntityHitResult(Entity getEntity) {
}
