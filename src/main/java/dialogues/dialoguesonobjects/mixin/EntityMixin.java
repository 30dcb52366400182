/*
 * Gives each Entity a nullable DialogueData slot, read and written through the
 * EntityDialogueExtension accessors, and carries it through the entity's save and load. Saving
 * adds a child under DO_KEY only when the slot holds data, and loading reads that child back or
 * empties the slot when it is absent.
 */
package dialogues.dialoguesonobjects.mixin;

import dialogues.dialoguesonobjects.dialogue.DialogueData;
import dialogues.dialoguesonobjects.dialogue.EntityDialogueExtension;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

import org.jetbrains.annotations.Nullable;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Injects dialogue data storage capabilities into {@link Entity}.
 */
@Mixin(Entity.class)
public abstract class EntityMixin implements EntityDialogueExtension {
    @Unique
    private static final String DO_KEY = "DialoguesOnObjects";

    @Unique
    @Nullable
    private DialogueData dialoguesOnObjects$entityData;

    @Override
    @Nullable
    public DialogueData dialoguesOnObjects$getEntityData() {
        return dialoguesOnObjects$entityData;
    }

    @Override
    public void dialoguesOnObjects$setEntityData(@Nullable DialogueData data) {
        this.dialoguesOnObjects$entityData = data;
    }

    /**
     * Runs at RETURN, after Entity has written its own values; leaving the child out for null data
     * is what lets load below reset the slot.
     */
    @Inject(method = "saveWithoutId", at = @At("RETURN"))
    private void dialoguesOnObjects$saveEntityDialogue(ValueOutput output, CallbackInfo ci) {
        if (dialoguesOnObjects$entityData != null) {
            dialoguesOnObjects$entityData.write(output.child(DO_KEY));
        }
    }

    /**
     * The else branch matters when load runs on an entity that already had data: a save without
     * the child clears the slot instead of keeping the old value.
     */
    @Inject(method = "load", at = @At("RETURN"))
    private void dialoguesOnObjects$loadEntityDialogue(ValueInput input, CallbackInfo ci) {
        input.child(DO_KEY).ifPresentOrElse(
            (child) -> dialoguesOnObjects$entityData = DialogueData.read(child),
            () -> dialoguesOnObjects$entityData = null
        );
    }
}
