package net.minecraft.world.level.storage;

import com.mojang.serialization.Codec;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.saveddata.SavedDataType;

/**
 * Stand-in for Minecraft's DimensionDataStorage: saved data read from its file in the world folder when first asked
 * for, and written back through its codec on save when dirty.
 */
public class DimensionDataStorage {
    private final Path folder;
    private final Map<SavedDataType<?>, SavedData> cache = new HashMap<>();

    public DimensionDataStorage(Path folder) {
        this.folder = folder;
    }

    @SuppressWarnings("unchecked")
    public <T extends SavedData> T computeIfAbsent(SavedDataType<T> type) {
        return (T) cache.computeIfAbsent(type, key -> {
            Path file = file(type);
            if (!Files.exists(file)) {
                return type.constructor().get();
            }
            // Java object serialization stands in for Minecraft's compressed NBT files, so the
            // files here differ in format from a real world's saved data.
            try (ObjectInputStream in = new ObjectInputStream(Files.newInputStream(file))) {
                return type.codec().decode(in.readObject());
            } catch (IOException | ClassNotFoundException e) {
                throw new IllegalStateException("Can't read " + file, e);
            }
        });
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public void saveAndJoin() throws IOException {
        for (Map.Entry<SavedDataType<?>, SavedData> entry : cache.entrySet()) {
            if (entry.getValue().isDirty()) {
                Files.createDirectories(folder);
                try (ObjectOutputStream out = new ObjectOutputStream(Files.newOutputStream(file(entry.getKey())))) {
                    out.writeObject(((Codec) entry.getKey().codec()).encode(entry.getValue()));
                }
                entry.getValue().setDirty(false);
            }
        }
    }

    private Path file(SavedDataType<?> type) {
        return folder.resolve(type.id().toString().replace(':', '_') + ".dat");
    }
}
