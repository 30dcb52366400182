package dialogues.dialoguesonobjects.dialogue;

import java.util.Objects;
import java.util.UUID;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

/**
 * Immutable data container for dialogue metadata stored on block entities and entities.
 */
public final class DialogueData {
    /** The unique identifier for this dialogue instance. */
    public final UUID id;
    /** The configured dialogue type identifier. */
    public final Identifier typeId;
    /** The dialogue text content. */
    public final String text;
    /** The server tick time when this data was last validated. */
    public final long lastValidated;

    public DialogueData(UUID id, Identifier typeId, String text, long lastValidated) {
        this.id = Objects.requireNonNull(id);
        this.typeId = Objects.requireNonNull(typeId);
        // A null text is stored as an empty string, so text is never null when serialized.
        this.text = text == null ? "" : text;
        this.lastValidated = lastValidated;
    }

    /**
     * Creates a new DialogueData with updated validation timestamp.
     *
     * @param tickTime the current server tick time
     * @return new DialogueData with updated timestamp
     */
    public DialogueData withValidation(long tickTime) {
        // Returns a new instance and leaves this one unchanged, so callers must store the result.
        return new DialogueData(id, typeId, text, tickTime);
    }

    /**
     * Serializes this dialogue data to NBT.
     *
     * @param registries the holder lookup provider for registry access
     * @return the serialized NBT compound tag
     */
    public CompoundTag save(HolderLookup.Provider registries) {
        CompoundTag tag = new CompoundTag();
        // The UUID is split into two longs; read and load rebuild it from these same keys, so all
        // four methods must keep their key names in step.
        tag.putLong("IdMost", id.getMostSignificantBits());
        tag.putLong("IdLeast", id.getLeastSignificantBits());
        tag.putString("TypeId", typeId.toString());
        tag.putString("Text", text);
        tag.putLong("LastValidated", lastValidated);
        return tag;
    }

    /**
     * Writes this dialogue data to a ValueOutput.
     *
     * @param output the value output to write to
     */
    public void write(ValueOutput output) {
        output.putLong("IdMost", id.getMostSignificantBits());
        output.putLong("IdLeast", id.getLeastSignificantBits());
        output.putString("TypeId", typeId.toString());
        output.putString("Text", text);
        output.putLong("LastValidated", lastValidated);
    }

    /**
     * Deserializes DialogueData from a ValueInput.
     *
     * @param input the value input to read from
     * @return the deserialized DialogueData
     */
    public static DialogueData read(ValueInput input) {
        // Any absent field falls back to a default instead of failing, so partial data still
        // loads.
        long most = input.getLongOr("IdMost", 0L);
        long least = input.getLongOr("IdLeast", 0L);
        UUID id = new UUID(most, least);
        String typeStr = input.getStringOr("TypeId", "");
        // The type id goes through Identifier.parse, so a malformed stored value fails here rather
        // than being defaulted.
        Identifier typeId = Identifier.parse(typeStr);
        String text = input.getStringOr("Text", "");
        long lastValidated = input.getLongOr("LastValidated", 0L);
        return new DialogueData(id, typeId, text, lastValidated);
    }

    /**
     * Deserializes DialogueData from NBT.
     *
     * @param tag the NBT compound tag to read from
     * @param registries the holder lookup provider for registry access
     * @return the deserialized DialogueData
     */
    public static DialogueData load(CompoundTag tag, HolderLookup.Provider registries) {
        // This mirrors read key for key; the registries argument is not consulted.
        long most = tag.getLongOr("IdMost", 0L);
        long least = tag.getLongOr("IdLeast", 0L);
        UUID id = new UUID(most, least);
        String typeStr = tag.getStringOr("TypeId", "");
        Identifier typeId = Identifier.parse(typeStr);
        String text = tag.getStringOr("Text", "");
        long lastValidated = tag.getLongOr("LastValidated", 0L);
        return new DialogueData(id, typeId, text, lastValidated);
    }
}
