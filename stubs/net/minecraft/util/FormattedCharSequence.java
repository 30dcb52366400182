package net.minecraft.util;

/** Stand-in for Minecraft's {@code FormattedCharSequence}: one line of text. */
public record FormattedCharSequence(String text) {
}
