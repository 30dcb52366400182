/*
 * Builds one item that stacks to at most one, keyed under the mod's namespace, and enters it in
 * the item registry when register() is called; the same key is given both to setId and to the
 * registry, so the item's own id and its registry entry agree.
 */
package dialogues.dialoguesonobjects.item;

import dialogues.dialoguesonobjects.DialoguesOnObjects;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.Item;

/**
 * Registers mod items.
 */
public final class ModItems {
    public static final ResourceKey<Item> RED_QUILL_KEY = ResourceKey.create(Registries.ITEM,
            DialoguesOnObjects.id("red_quill"));

    public static final Item RED_QUILL =
            new Item(new Item.Properties().stacksTo(1).setId(RED_QUILL_KEY));

    private ModItems() {
    }

    /**
     * Registers all item definitions into the item registry.
     */
    public static void register() {
        Registry.register(BuiltInRegistries.ITEM, RED_QUILL_KEY, RED_QUILL);
    }
}
