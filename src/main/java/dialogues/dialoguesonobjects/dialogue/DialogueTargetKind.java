package dialogues.dialoguesonobjects.dialogue;

/**
 * Identifies the category of object a dialogue is attached to.
 */
public enum DialogueTargetKind {
    /**
     * A block without block entity data (simple block).
     */
    SIMPLE_BLOCK,
    /**
     * A block with block entity data.
     */
    BLOCK_ENTITY,
    /**
     * An entity.
     */
    ENTITY
}
