package net.minecraft.core;

/** Stand-in for Minecraft's {@code HolderLookup}: the mod only passes its provider along. */
public interface HolderLookup {
    interface Provider {
    }
}
