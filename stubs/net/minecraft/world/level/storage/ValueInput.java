package net.minecraft.world.level.storage;

import java.util.Optional;

import net.minecraft.nbt.CompoundTag;

/** Stand-in for Minecraft's ValueInput. */
public record ValueInput(CompoundTag tag) {
    public long getLongOr(String key, long fallback) {
        return tag.getLongOr(key, fallback);
    }

    public String getStringOr(String key, String fallback) {
        return tag.getStringOr(key, fallback);
    }

    public Optional<ValueInput> child(String key) {
        return tag.getCompound(key).map(ValueInput::new);
    }
}
