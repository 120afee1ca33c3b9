/*
 * Loads the configuration once at mod start, then builds one cooldown tracker, one duplication
 * service and one jump detector that share those same instances. It hands the same three objects
 * to the command layer. Static accessors let other code reach the detector and configuration. On
 * server shutdown every stored cooldown is dropped.
 */
package de.prirara.jumpduplicator;

import de.prirara.jumpduplicator.command.JumpDuplicatorCommands;
import de.prirara.jumpduplicator.config.ConfigManager;
import de.prirara.jumpduplicator.duplication.EntityDuplicationService;
import de.prirara.jumpduplicator.jump.CooldownManager;
import de.prirara.jumpduplicator.jump.JumpDetector;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class JumpDuplicatorMod implements ModInitializer {
    public static final String MOD_ID = "jumpduplicator";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    private static ConfigManager configManager;
    private static CooldownManager cooldownManager;
    private static EntityDuplicationService duplicationService;
    private static JumpDetector jumpDetector;

    @Override
    public void onInitialize() {
        configManager = new ConfigManager();
        // Loaded before anything else is built, so the service, detector and commands all start
        // from the stored settings.
        configManager.load();

        cooldownManager = new CooldownManager();
        duplicationService = new EntityDuplicationService(configManager);
        jumpDetector = new JumpDetector(configManager, cooldownManager, duplicationService);

        JumpDuplicatorCommands.register(configManager, cooldownManager, duplicationService);
        ServerLifecycleEvents.SERVER_STOPPING.register(server -> cooldownManager.clear());
    }

    /**
     * Returns null until onInitialize has run, since the field is only assigned there.
     */
    public static JumpDetector jumpDetector() {
        return jumpDetector;
    }

    public static ConfigManager configManager() {
        return configManager;
    }
}
