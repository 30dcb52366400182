package dialogues.dialoguesonobjects.dialogue;

import net.minecraft.core.GlobalPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;

/**
 * Server-side manager for simple block dialogue metadata storage and validation.
 */
public final class SimpleBlockDialogueTracker {
    private final MinecraftServer server;

    public SimpleBlockDialogueTracker(MinecraftServer server) {
        this.server = server;
    }

    /**
     * Storage always comes from the overworld, so one store holds every dimension, kept apart by
     * GlobalPos keys. It is looked up on every call and created empty on first use.
     */
    private SimpleBlockDialogueSavedData storage() {
        return server.overworld()
                .getDataStorage()
                .computeIfAbsent(SimpleBlockDialogueSavedData.TYPE);
    }

    /**
     * Stores dialogue data for a simple block at the given position.
     *
     * @param pos the global position
     * @param data the dialogue data to store
     */
    public void put(GlobalPos pos, DialogueData data) {
        storage().put(pos, data);
    }

    /**
     * Removes dialogue data for a simple block at the given position.
     *
     * @param pos the global position
     */
    public void remove(GlobalPos pos) {
        storage().remove(pos);
    }

    /**
     * Retrieves dialogue data for a simple block at the given position.
     *
     * @param pos the global position
     * @return the dialogue data, or null if not found
     */
    public DialogueData get(GlobalPos pos) {
        return storage().get(pos);
    }

    /**
     * Validates dialogues in a specific level, removing entries for missing blocks.
     *
     * @param level the server level to validate
     */
    public void validate(ServerLevel level) {
        // Only entries in this level's dimension are checked.
        storage().validate(level);
    }

    /**
     * Validates dialogues across all loaded levels, removing entries for missing blocks.
     *
     * @param server the Minecraft server
     * @param tracker the tracker instance for the server
     */
    public static void validateAll(MinecraftServer server, SimpleBlockDialogueTracker tracker) {
        // Levels are taken from the server argument, while storage comes from the tracker's own
        // server.
        for (ServerLevel serverLevel : server.getAllLevels()) {
            tracker.validate(serverLevel);
        }
    }
}
