package net.minecraft.world.item;

/** Stand-in for Minecraft's ItemStack. */
public record ItemStack(Item item) {
    public static final ItemStack EMPTY = new ItemStack(null);

    /**
     * Here the empty stack matches no item, whereas Minecraft treats the empty stack as air.
     */
    public boolean is(Item other) {
        return item == other;
    }
}
