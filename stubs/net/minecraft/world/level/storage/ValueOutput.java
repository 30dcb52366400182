package net.minecraft.world.level.storage;

import net.minecraft.nbt.CompoundTag;

/** Stand-in for Minecraft's ValueOutput. */
public record ValueOutput(CompoundTag tag) {
    public void putLong(String key, long value) {
        tag.putLong(key, value);
    }

    public void putString(String key, String value) {
        tag.putString(key, value);
    }

    public ValueOutput child(String key) {
        CompoundTag child = new CompoundTag();
        tag.put(key, child);
        return new ValueOutput(child);
    }
}
