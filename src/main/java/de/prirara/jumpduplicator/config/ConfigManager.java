package de.prirara.jumpduplicator.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import de.prirara.jumpduplicator.JumpDuplicatorMod;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;

/**
 * Keeps the live config and its file, config/jumpduplicator.json, as pretty-printed JSON.
 */
public final class ConfigManager {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    private final Path path = FabricLoader.getInstance().getConfigDir().resolve(JumpDuplicatorMod.MOD_ID + ".json");
    private JumpDuplicatorConfig config = new JumpDuplicatorConfig();

    /**
     * Reads the file, or starts from the defaults when there is none, validates and writes the
     * result back, so a fresh server gets every key and an out-of-range value is corrected. A file
     * that can't be read or parsed is logged and left as it is, and the defaults are used.
     */
    public void load() {
        JumpDuplicatorConfig loaded = null;

        if (Files.exists(path)) {
            try {
                loaded = GSON.fromJson(Files.readString(path), JumpDuplicatorConfig.class);
            } catch (IOException | JsonParseException exception) {
                JumpDuplicatorMod.LOGGER.error("Could not read {}, using the defaults.", path, exception);
                config = new JumpDuplicatorConfig();
                return;
            }
        }

        config = loaded == null ? new JumpDuplicatorConfig() : loaded;
        config.validate();
        save();
    }

    public void save() {
        try {
            Files.createDirectories(path.getParent());
            Files.writeString(path, GSON.toJson(config));
        } catch (IOException exception) {
            JumpDuplicatorMod.LOGGER.error("Could not write {}.", path, exception);
        }
    }

    /**
     * The live object: the commands change it in place.
     */
    public JumpDuplicatorConfig get() {
        return config;
    }
}
