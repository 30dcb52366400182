package net.minecraft.world.entity;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;

/** Stand-in for Minecraft's EntityType. */
public final class EntityType<T extends Entity> {
    public static final EntityType<Entity> PIG = register("pig");
    public static final EntityType<Entity> PLAYER = register("player");

    private static EntityType<Entity> register(String name) {
        return Registry.register(BuiltInRegistries.ENTITY_TYPE, Identifier.parse(name), new EntityType<>());
    }
}
