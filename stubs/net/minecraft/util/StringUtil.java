package net.minecraft.util;

/** Stand-in for Minecraft's StringUtil. */
public final class StringUtil {

    /** Cuts a message to Minecraft's chat limit, 256 characters. */
    public static String trimChatMessage(String message) {
        return message.length() > 256 ? message.substring(0, 256) : message;
    }
}
