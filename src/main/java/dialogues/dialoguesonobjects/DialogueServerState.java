/*
 * Keeps one lazily created dialogue state holder per server, keyed weakly so an entry can be
 * dropped once its server is no longer referenced elsewhere.
 */
package dialogues.dialoguesonobjects;

import dialogues.dialoguesonobjects.dialogue.SimpleBlockDialogueTracker;

import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.server.MinecraftServer;

public final class DialogueServerState {
    private static final Map<MinecraftServer, DialogueServerState> STATES = new WeakHashMap<>();

    private final SimpleBlockDialogueTracker simpleBlocks;

    private DialogueServerState(MinecraftServer server) {
        this.simpleBlocks = new SimpleBlockDialogueTracker(server);
    }

    public static DialogueServerState get(MinecraftServer server) {
        // Repeated calls with the same server return the same instance and its tracker.
        return STATES.computeIfAbsent(server, DialogueServerState::new);
    }

    public SimpleBlockDialogueTracker simpleBlocks() {
        return this.simpleBlocks;
    }
}
