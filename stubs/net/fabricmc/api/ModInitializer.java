// Stand-in for the mod loader: the main entrypoint that the loader calls once at start.
package net.fabricmc.api;

public interface ModInitializer {
    void onInitialize();
}
