package dialogues.dialoguesonobjects.dialogue;

import org.jetbrains.annotations.Nullable;

/**
 * Mixin interface for {@link net.minecraft.world.level.block.entity.BlockEntity} to persist dialogue data.
 */
public interface BlockEntityDialogueHolder {
    @Nullable
    DialogueData dialoguesOnObjects$get();
    /**
     * Passing null removes the dialogue, the same as calling clear.
     */
    void dialoguesOnObjects$set(@Nullable DialogueData data);
    void dialoguesOnObjects$clear();
}
