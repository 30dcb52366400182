/*
 * Shows a client screen, which doesn't pause the game, for editing the dialogue text of one target
 * described by the open payload. It fills a text box with the existing text, and Done sends a save
 * payload that echoes the payload's kind, dimension, block position, entity id and dialogue id
 * along with the new text, then closes; Cancel only closes.
 */
package dialogues.dialoguesonobjects.client;

import dialogues.dialoguesonobjects.network.DialogueNetworking;

import java.util.UUID;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;

public class DialogueEditScreen extends Screen {
    private final DialogueNetworking.OpenDialogueEditorPayload payload;
    private EditBox textBox;

    public DialogueEditScreen(DialogueNetworking.OpenDialogueEditorPayload payload) {
        super(Component.translatable("dialogues-on-objects.screen.edit_dialogue"));
        this.payload = payload;
    }

    @Override
    protected void init() {
        int cx = this.width / 2;
        int cy = this.height / 2;

        // A 280-pixel box centred on the screen, with the buttons 24 pixels below centre.
        this.textBox = new EditBox(this.font, cx - 140, cy - 10, 280, 20, Component.literal(""));
        this.textBox.setMaxLength(512);
        // Set after the 512-character limit, so longer existing text is cut to fit.
        this.textBox.setValue(this.payload.existingText());
        addRenderableWidget(this.textBox);

        addRenderableWidget(Button.builder(Component.translatable("gui.done"), b -> saveAndClose())
            .bounds(cx - 100, cy + 24, 90, 20)
            .build());

        addRenderableWidget(Button.builder(Component.translatable("gui.cancel"), b -> onClose())
            .bounds(cx + 10, cy + 24, 90, 20)
            .build());

        this.setInitialFocus(this.textBox);
    }

    private void saveAndClose() {
        Minecraft mc = Minecraft.getInstance();
        // With no player there is nothing to send through, so the screen closes without saving.
        if (mc.player == null) {
            onClose();
            return;
        }

        String dim = this.payload.dimensionId();
        byte kind = this.payload.kind();
        BlockPos pos = this.payload.blockPos();
        UUID entityId = this.payload.entityId();
        UUID dialogueId = this.payload.dialogueId();
        String text = this.textBox.getValue();

        // Target fields go back unchanged so the server can match the text to the object it opened
        // the editor for.
        ClientPlayNetworking.send(new DialogueNetworking.SaveDialoguePayload(kind, dim, pos, entityId, dialogueId, text));
        onClose();
    }

    @Override
    public void onClose() {
        // Closes by clearing the screen instead of returning to an earlier one.
        this.minecraft.setScreen(null);
    }

    @Override
    public boolean isPauseScreen() {
        // Lets the game keep running while the editor is open.
        return false;
    }
}
