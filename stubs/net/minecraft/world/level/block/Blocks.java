package net.minecraft.world.level.block;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;

/** Stand-in for Minecraft's Blocks. */
public final class Blocks {
    public static final Block AIR = register("air", false);
    public static final Block STONE = register("stone", false);
    public static final Block CHEST = register("chest", true);

    private static Block register(String name, boolean hasBlockEntity) {
        return Registry.register(BuiltInRegistries.BLOCK, Identifier.parse(name), new Block(hasBlockEntity));
    }
}
