package net.minecraft.network.chat;

/** Stand-in for Minecraft's CommonComponents. */
public final class CommonComponents {
    public static final Component EMPTY = Component.literal("");
}
