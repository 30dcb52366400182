/*
 * Registers client receivers for two server payloads, one showing the dialogue bubble with the
 * sent text and one opening the editor screen built from the payload. Each handler schedules its
 * work through the client's execute rather than acting directly inside the callback.
 */
package dialogues.dialoguesonobjects.client;

import dialogues.dialoguesonobjects.network.DialogueNetworking;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.client.Minecraft;

public final class DialogueClientNetworking {
    private DialogueClientNetworking() {
    }

    public static void register() {
        ClientPlayNetworking.registerGlobalReceiver(
            DialogueNetworking.ShowDialogueBubblePayload.TYPE,
            (payload, context) -> context.client().execute(() -> DialogueBubbleHud.show(payload.text()))
        );

        ClientPlayNetworking.registerGlobalReceiver(
            DialogueNetworking.OpenDialogueEditorPayload.TYPE,
            (payload, context) -> context.client().execute(() -> Minecraft.getInstance().setScreen(new DialogueEditScreen(payload)))
        );
    }
}
