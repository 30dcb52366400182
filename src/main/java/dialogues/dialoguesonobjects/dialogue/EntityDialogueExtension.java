package dialogues.dialoguesonobjects.dialogue;

import org.jetbrains.annotations.Nullable;

/**
 * Mixin interface for Entity to extend entities with dialogue data.
 */
public interface EntityDialogueExtension {
    @Nullable
    DialogueData dialoguesOnObjects$getEntityData();
    /**
     * Passing null removes the entity's dialogue data.
     */
    void dialoguesOnObjects$setEntityData(@Nullable DialogueData data);
}
