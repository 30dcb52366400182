/*
 * Client entry point that registers the payload receivers and the dialogue bubble HUD hooks.
 */
package dialogues.dialoguesonobjects.client;

import net.fabricmc.api.ClientModInitializer;

public class DialoguesOnObjectsClient implements ClientModInitializer {
    @Override
    public void onInitializeClient() {
        DialogueClientNetworking.register();
        DialogueBubbleHud.register();
    }
}
