package net.fabricmc.fabric.api.datagen.v1;

/** Stand-in for Fabric API's {@code FabricDataGenerator}: the mod generates no data. */
public class FabricDataGenerator {
}
