package net.minecraft.core;

/** Stand-in for Minecraft's Holder. */
public record Holder<T>(T value) {
}
