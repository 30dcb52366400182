package net.minecraft.network.chat;

/** Stand-in for Minecraft's Component: a literal text, or a translation key shown as it is. */
public record Component(String getString) {
    public static Component literal(String text) {
        return new Component(text);
    }

    public static Component translatable(String key) {
        return new Component(key);
    }
}
