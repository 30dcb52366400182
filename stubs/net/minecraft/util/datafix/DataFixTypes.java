package net.minecraft.util.datafix;

/** Stand-in for Minecraft's DataFixTypes: the stand-in host applies no data fixes. */
public enum DataFixTypes {
    SAVED_DATA_COMMAND_STORAGE
}
