package net.minecraft.core;

/** Stand-in for Minecraft's {@code Holder}: holds a registered value. */
public record Holder<T>(T value) {
}
