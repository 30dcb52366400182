/*
 * Gives every block entity a nullable DialogueData field, reached through the holder interface,
 * and carries it through the block entity's own save and load under a child keyed by DO_KEY.
 * Setting or clearing calls setChanged so the block entity is saved again; saving writes the child
 * only when data exists, and loading either reads it back or resets the field to null.
 */
package dialogues.dialoguesonobjects.mixin;

import dialogues.dialoguesonobjects.dialogue.BlockEntityDialogueHolder;
import dialogues.dialoguesonobjects.dialogue.DialogueData;

import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

import org.jetbrains.annotations.Nullable;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Injects dialogue data storage capabilities into {@link BlockEntity}.
 */
@Mixin(BlockEntity.class)
public abstract class BlockEntityMixin implements BlockEntityDialogueHolder {
    @Unique
    private static final String DO_KEY = "DialoguesOnObjects";

    @Unique
    @Nullable
    private DialogueData dialoguesOnObjects$data;

    @Override
    @Nullable
    public DialogueData dialoguesOnObjects$get() {
        return dialoguesOnObjects$data;
    }

    @Override
    public void dialoguesOnObjects$set(@Nullable DialogueData data) {
        // setChanged marks the block entity dirty so the new value is written at the next save
        // rather than lost when the chunk unloads.
        this.dialoguesOnObjects$data = data;
        ((BlockEntity) (Object) this).setChanged();
    }

    @Override
    public void dialoguesOnObjects$clear() {
        this.dialoguesOnObjects$data = null;
        ((BlockEntity) (Object) this).setChanged();
    }

    @Inject(method = "saveAdditional", at = @At("RETURN"))
    private void dialoguesOnObjects$saveBeDialogue(ValueOutput output, CallbackInfo ci) {
        if (dialoguesOnObjects$data != null) {
            dialoguesOnObjects$data.write(output.child(DO_KEY));
        }
    }

    @Inject(method = "loadAdditional", at = @At("RETURN"))
    private void dialoguesOnObjects$loadBeDialogue(ValueInput input, CallbackInfo ci) {
        // An absent child means no dialogue was saved, so the field is reset to null instead of
        // keeping an earlier value; missing fields inside a present child fall back to the
        // defaults in DialogueData.read.
        input.child(DO_KEY).ifPresentOrElse(
            (child) -> dialoguesOnObjects$data = DialogueData.read(child),
            () -> dialoguesOnObjects$data = null
        );
    }
}
