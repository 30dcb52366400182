package net.fabricmc.fabric.api.datagen.v1;

/** Stand-in for Fabric API's {@code DataGeneratorEntrypoint}: the {@code fabric-datagen} entrypoint. */
public interface DataGeneratorEntrypoint {
    void onInitializeDataGenerator(FabricDataGenerator fabricDataGenerator);
}
