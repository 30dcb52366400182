package dialogues.dialoguesonobjects.dialogue;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import dialogues.dialoguesonobjects.DialoguesOnObjects;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.core.GlobalPos;
import net.minecraft.core.UUIDUtil;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.datafix.DataFixTypes;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.saveddata.SavedDataType;

/**
 * Stores dialogue metadata for simple blocks (blocks without block entities), keyed by global position.
 */
public final class SimpleBlockDialogueSavedData extends SavedData {
    /**
     * This codec stores the id as a single UUID field, unlike the split longs in DialogueData. All
     * four fields are required, so an entry missing one fails to decode.
     */
    public static final Codec<DialogueData> DIALOGUE_CODEC = RecordCodecBuilder.create(instance -> instance.group(UUIDUtil.CODEC.fieldOf("Id").forGetter(d -> d.id), Identifier.CODEC.fieldOf("TypeId").forGetter(d -> d.typeId), Codec.STRING.fieldOf("Text").forGetter(d -> d.text), Codec.LONG.fieldOf("LastValidated").forGetter(d -> d.lastValidated)).apply(instance, DialogueData::new));

    /**
     * The map is saved as a list of position and data pairs, because GlobalPos is not a string map
     * key.
     */
    private record Entry(GlobalPos pos, DialogueData data) {
        static final Codec<Entry> CODEC = RecordCodecBuilder.create(instance -> instance.group(GlobalPos.CODEC.fieldOf("Pos").forGetter(Entry::pos), SimpleBlockDialogueSavedData.DIALOGUE_CODEC.fieldOf("Data").forGetter(Entry::data)).apply(instance, Entry::new));
    }

    /**
     * Entries load in list order through put, so a duplicate position keeps its last entry.
     */
    public static final Codec<SimpleBlockDialogueSavedData> CODEC = RecordCodecBuilder.create(instance -> instance.group(Codec.list(Entry.CODEC).fieldOf("Entries").forGetter(SimpleBlockDialogueSavedData::writeEntries)).apply(instance, SimpleBlockDialogueSavedData::fromEntryList));

    /**
     * The factory creates empty data when nothing has been saved yet.
     */
    public static final SavedDataType<SimpleBlockDialogueSavedData> TYPE = new SavedDataType<>(DialoguesOnObjects.id("simple_block_dialogues"), SimpleBlockDialogueSavedData::new, CODEC, DataFixTypes.SAVED_DATA_COMMAND_STORAGE);

    /**
     * validate removes entries through the iterator while it walks the map, which this map
     * supports.
     */
    private final Map<GlobalPos, DialogueData> entries = new ConcurrentHashMap<>();

    private List<Entry> writeEntries() {
        ArrayList<Entry> list = new ArrayList<>(entries.size());
        for (var e : entries.entrySet()) {
            list.add(new Entry(e.getKey(), e.getValue()));
        }
        return list;
    }

    private static SimpleBlockDialogueSavedData fromEntryList(List<Entry> list) {
        SimpleBlockDialogueSavedData data = new SimpleBlockDialogueSavedData();
        for (Entry e : list) {
            data.entries.put(e.pos(), e.data());
        }
        return data;
    }

    /**
     * Stores dialogue data at the given global position.
     *
     * @param pos the global position
     * @param data the dialogue data
     */
    public void put(GlobalPos pos, DialogueData data) {
        // This marks the data dirty even when the same value is stored again.
        entries.put(pos, data);
        setDirty();
    }

    /**
     * Removes dialogue data at the given global position.
     *
     * @param pos the global position
     */
    public void remove(GlobalPos pos) {
        // The data is marked dirty only when something was actually removed.
        if (entries.remove(pos) != null) {
            setDirty();
        }
    }

    /**
     * Retrieves dialogue data at the given global position.
     *
     * @param pos the global position
     * @return the dialogue data, or null if not found
     */
    public DialogueData get(GlobalPos pos) {
        return entries.get(pos);
    }

    /**
     * Validates stored dialogues against actual block state, removing invalid entries.
     *
     * @param level the server level to validate against
     */
    public void validate(ServerLevel level) {
        ResourceKey<Level> dimension = level.dimension();
        Iterator<Map.Entry<GlobalPos, DialogueData>> iterator = entries.entrySet().iterator();
        boolean changed = false;
        while (iterator.hasNext()) {
            Map.Entry<GlobalPos, DialogueData> entry = iterator.next();
            GlobalPos gp = entry.getKey();
            // Each level checks only its own dimension, so other dimensions' entries are left
            // alone.
            if (!gp.dimension().equals(dimension)) {
                continue;
            }
            BlockPos pos = gp.pos();
            // Unloaded positions are skipped, so their entries survive until a later validation
            // sees them loaded.
            if (!level.isLoaded(pos)) {
                continue;
            }
            BlockState state = level.getBlockState(pos);
            // The entry's typeId is treated as the expected block id; any other block now at the
            // position drops the entry.
            if (!DialogueLocations.matchesExpectedBlock(state, entry.getValue().typeId)) {
                iterator.remove();
                changed = true;
            }
        }
        // Dirty is set once after the loop instead of once per removal.
        if (changed) {
            setDirty();
        }
    }
}
