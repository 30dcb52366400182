package net.minecraft.client;

/** Stand-in for Minecraft's {@code DeltaTracker}: the mod only passes it along. */
public interface DeltaTracker {
    DeltaTracker ZERO = new DeltaTracker() {
    };
}
