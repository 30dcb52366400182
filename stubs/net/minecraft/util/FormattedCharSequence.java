package net.minecraft.util;

/** Stand-in for Minecraft's FormattedCharSequence. */
public record FormattedCharSequence(String text) {
}
