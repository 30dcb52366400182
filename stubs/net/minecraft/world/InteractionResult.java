package net.minecraft.world;

/** Stand-in for Minecraft's {@code InteractionResult}. */
public enum InteractionResult {
    PASS,
    SUCCESS
}
