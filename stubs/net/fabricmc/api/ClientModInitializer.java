package net.fabricmc.api;

/** Stand-in for Fabric Loader's {@code ClientModInitializer}: the {@code client} entrypoint. */
public interface ClientModInitializer {
    void onInitializeClient();
}
