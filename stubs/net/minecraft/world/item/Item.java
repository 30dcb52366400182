package net.minecraft.world.item;

import net.minecraft.resources.ResourceKey;

/** Stand-in for Minecraft's Item. */
public class Item {
    public Item(Properties properties) {
    }

    public static class Properties {
        /**
         * Arguments are ignored here, unlike Minecraft.
         */
        public Properties stacksTo(int maxStackSize) {
            return this;
        }

        public Properties setId(ResourceKey<Item> id) {
            return this;
        }
    }
}
