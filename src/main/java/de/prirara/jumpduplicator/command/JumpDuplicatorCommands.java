/*
 * Builds a Brigadier command tree and registers it under three root names, so each alias offers
 * the same help, status, manual duplicate and setting subcommands. Every setter writes straight
 * into the object returned by ConfigManager.get(), then runs validate and save through one helper,
 * so a change both applies and persists. Access checks are lambdas that read the configuration
 * each time they are evaluated, so changing permissionLevel or requirePermission affects who may
 * use a subcommand without registering again. Each handler's return value becomes the command
 * result: 1 on success, except duplicate, which returns its entity count.
 */
package de.prirara.jumpduplicator.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.BoolArgumentType;
import com.mojang.brigadier.arguments.DoubleArgumentType;
import com.mojang.brigadier.arguments.IntegerArgumentType;

import de.prirara.jumpduplicator.config.ConfigManager;
import de.prirara.jumpduplicator.config.JumpDuplicatorConfig;
import de.prirara.jumpduplicator.duplication.EntityDuplicationService;
import de.prirara.jumpduplicator.jump.CooldownManager;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.minecraft.commands.CommandBuildContext;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.permissions.LevelBasedPermissionSet;
import net.minecraft.server.permissions.PermissionLevel;
import net.minecraft.server.permissions.PermissionSet;

/**
 * Registers the jump duplicator commands for showing and changing the configuration.
 */
public final class JumpDuplicatorCommands {
    /**
     * Holds only static members and is never instantiated.
     */
    private JumpDuplicatorCommands() {
    }

    /**
     * Registers the command tree under all of its root aliases.
     */
    public static void register(ConfigManager configManager, CooldownManager cooldownManager, EntityDuplicationService duplicationService) {
        // The callback runs whenever the game builds its command dispatcher, so the three roots
        // are added to each new dispatcher rather than only once at startup.
        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) -> {
            registerRoot(dispatcher, registryAccess, "jumpduplicator", configManager, cooldownManager, duplicationService);
            registerRoot(dispatcher, registryAccess, "jumpdupe", configManager, cooldownManager, duplicationService);
            registerRoot(dispatcher, registryAccess, "jd", configManager, cooldownManager, duplicationService);
        });
    }

    private static void registerRoot(
            CommandDispatcher<CommandSourceStack> dispatcher,
            CommandBuildContext registryAccess,
            String rootName,
            ConfigManager configManager,
            CooldownManager cooldownManager,
            EntityDuplicationService duplicationService
    ) {
        // Each call builds a separate tree for one alias. help and status carry no requirement,
        // duplicate is open to every source unless requirePermission is set, and all other
        // subcommands need isAdmin. Brigadier bounds the numeric arguments before any handler
        // runs: radius accepts 1.0 to 128.0 and amount accepts 1 to 10, so a radius of 200 is
        // rejected at parse time and never reaches setRadius.
        dispatcher.register(Commands.literal(rootName)
                .then(Commands.literal("help")
                        .executes(context -> help(context.getSource())))
                .then(Commands.literal("status")
                        .executes(context -> status(context.getSource(), configManager)))
                .then(Commands.literal("duplicate")
                        .requires(source -> !configManager.get().requirePermission || isAdmin(source, configManager))
                        .executes(context -> duplicate(context.getSource(), duplicationService)))
                .then(Commands.literal("enable")
                        .requires(source -> isAdmin(source, configManager))
                        .executes(context -> setEnabled(context.getSource(), configManager, true)))
                .then(Commands.literal("disable")
                        .requires(source -> isAdmin(source, configManager))
                        .executes(context -> setEnabled(context.getSource(), configManager, false)))
                .then(Commands.literal("reload")
                        .requires(source -> isAdmin(source, configManager))
                        .executes(context -> reload(context.getSource(), configManager, cooldownManager)))
                .then(Commands.literal("radius")
                        .requires(source -> isAdmin(source, configManager))
                        .then(Commands.argument("value", DoubleArgumentType.doubleArg(1.0D, 128.0D))
                                .executes(context -> setRadius(context.getSource(), configManager, DoubleArgumentType.getDouble(context, "value")))))
                .then(Commands.literal("offset")
                        .requires(source -> isAdmin(source, configManager))
                        .then(Commands.argument("value", DoubleArgumentType.doubleArg(-64.0D, 64.0D))
                                .executes(context -> setOffset(context.getSource(), configManager, DoubleArgumentType.getDouble(context, "value")))))
                .then(Commands.literal("amount")
                        .requires(source -> isAdmin(source, configManager))
                        .then(Commands.argument("value", IntegerArgumentType.integer(1, 10))
                                .executes(context -> setAmount(context.getSource(), configManager, IntegerArgumentType.getInteger(context, "value")))))
                .then(Commands.literal("cooldown")
                        .requires(source -> isAdmin(source, configManager))
                        .then(Commands.argument("ticks", IntegerArgumentType.integer(0, 72_000))
                                .executes(context -> setCooldown(context.getSource(), configManager, IntegerArgumentType.getInteger(context, "ticks")))))
                .then(Commands.literal("maxentities")
                        .requires(source -> isAdmin(source, configManager))
                        .then(Commands.argument("amount", IntegerArgumentType.integer(1, 1000))
                                .executes(context -> setMaxEntities(context.getSource(), configManager, IntegerArgumentType.getInteger(context, "amount")))))
                .then(Commands.literal("notify")
                        .requires(source -> isAdmin(source, configManager))
                        .then(Commands.argument("value", BoolArgumentType.bool())
                                .executes(context -> setNotify(context.getSource(), configManager, BoolArgumentType.getBool(context, "value")))))
        );
    }

    /**
     * Compares the source's permissions with the configured permissionLevel, read fresh on every
     * check.
     */
    private static boolean isAdmin(CommandSourceStack source, ConfigManager configManager) {
        return hasPermissionLevel(source.permissions(), configManager.get().permissionLevel);
    }

    /**
     * Sources without a level-based permission set only pass when no level is required.
     */
    public static boolean hasPermissionLevel(PermissionSet permissions, int level) {
        // Level-based sets are compared by rank: with permissionLevel 2, a source at level 2 or 4
        // passes and one at level 0 fails.
        if (permissions instanceof LevelBasedPermissionSet levelBasedPermissionSet) {
            return levelBasedPermissionSet.level().isEqualOrHigherThan(PermissionLevel.byId(level));
        }
        // Any other kind of set passes only when the required level is zero or negative, so
        // permissionLevel 0 opens the admin subcommands to such sources.
        return level <= 0;
    }

    /**
     * Sends a fixed one-line summary without broadcasting it. The ranges shown for radius, offset,
     * amount and maxentities mirror the argument bounds in registerRoot, so both places must be
     * edited together.
     */
    private static int help(CommandSourceStack source) {
        source.sendSuccess(() -> Component.literal(
                "Jump Duplicator commands: /jumpduplicator status, duplicate, enable, disable, reload, "
                        + "radius <1-128>, offset <-64-64>, amount <1-10>, cooldown <ticks>, "
                        + "maxentities <1-1000>, notify <true|false>"), false);
        return 1;
    }

    /**
     * Prints every configuration field over six feedback lines without broadcasting them. config
     * is read once, so all the lazily built messages describe the same object.
     */
    private static int status(CommandSourceStack source, ConfigManager configManager) {
        JumpDuplicatorConfig config = configManager.get();
        source.sendSuccess(() -> Component.literal("Jump Duplicator status:"), false);
        source.sendSuccess(() -> Component.literal("enabled=" + config.enabled
                + ", radius=" + config.radius
                + ", verticalOffset=" + config.verticalOffset
                + ", duplicationAmount=" + config.duplicationAmount
                + ", cooldownTicks=" + config.cooldownTicks
                + ", maximumEntitiesPerJump=" + config.maximumEntitiesPerJump), false);
        source.sendSuccess(() -> Component.literal("duplicateItems=" + config.duplicateItems
                + ", duplicateOnlySingleItems=" + config.duplicateOnlySingleItems
                + ", duplicateExperienceOrbs=" + config.duplicateExperienceOrbs
                + ", duplicatePassiveMobs=" + config.duplicatePassiveMobs
                + ", duplicateHostileMobs=" + config.duplicateHostileMobs
                + ", duplicateVillagers=" + config.duplicateVillagers
                + ", duplicateProjectiles=" + config.duplicateProjectiles), false);
        source.sendSuccess(() -> Component.literal("duplicateVehicles=" + config.duplicateVehicles
                + ", duplicateArmorStands=" + config.duplicateArmorStands
                + ", duplicateTnt=" + config.duplicateTnt
                + ", duplicateFallingBlocks=" + config.duplicateFallingBlocks
                + ", duplicateOtherEntities=" + config.duplicateOtherEntities), false);
        source.sendSuccess(() -> Component.literal("copyVelocity=" + config.copyVelocity
                + ", copyCustomNbt=" + config.copyCustomNbt
                + ", requirePermission=" + config.requirePermission
                + ", permissionLevel=" + config.permissionLevel
                + ", notifyPlayer=" + config.notifyPlayer), false);
        source.sendSuccess(() -> Component.literal("skipBosses=" + config.skipBosses
                + ", skipTamedEntities=" + config.skipTamedEntities
                + ", skipNamedEntities=" + config.skipNamedEntities
                + ", safeSpawnCheck=" + config.safeSpawnCheck), false);
        return 1;
    }

    /**
     * Runs one duplication around the calling player on demand, without going through the cooldown
     * tracker, which this handler never touches.
     */
    private static int duplicate(CommandSourceStack source, EntityDuplicationService duplicationService) {
        ServerPlayer player;
        try {
            // Throws a CommandSyntaxException for sources that are not players, such as the server
            // console or a command block. That exception becomes a failure message and a result of
            // 0.
            player = source.getPlayerOrException();
        } catch (Exception exception) {
            source.sendFailure(Component.literal("Only a player can manually duplicate nearby entities."));
            return 0;
        }

        int duplicated = duplicationService.duplicateNearbyEntities(player);
        source.sendSuccess(() -> Component.literal("Duplicated " + duplicated + " nearby entities."), false);
        // Returns the number of duplicated entities as the command result, so a run with no nearby
        // matches yields 0, the same value as the non-player failure.
        return duplicated;
    }

    private static int setEnabled(CommandSourceStack source, ConfigManager configManager, boolean enabled) {
        // Writes into the object returned by get(), which save then validates and writes out.
        configManager.get().enabled = enabled;
        save(configManager);
        // The true flag lets the feedback be broadcast to other operators and the server log,
        // unlike the read-only help and status output.
        source.sendSuccess(() -> Component.literal(enabled ? "Jump Duplicator enabled." : "Jump Duplicator disabled."), true);
        return 1;
    }

    /**
     * Reloads the configuration and clears all cooldowns.
     */
    private static int reload(CommandSourceStack source, ConfigManager configManager, CooldownManager cooldownManager) {
        // Replaces the settings from storage, then clears cooldowns so that no player keeps a wait
        // that started under the previous values.
        configManager.load();
        cooldownManager.clear();
        source.sendSuccess(() -> Component.literal("Jump Duplicator configuration reloaded."), true);
        return 1;
    }

    private static int setRadius(CommandSourceStack source, ConfigManager configManager, double value) {
        configManager.get().radius = value;
        save(configManager);
        // Reads the value back after save, so the message reports the radius as it stands after
        // validate has run.
        source.sendSuccess(() -> Component.literal("Jump Duplicator radius set to " + configManager.get().radius + " blocks."), true);
        return 1;
    }

    private static int setOffset(CommandSourceStack source, ConfigManager configManager, double value) {
        configManager.get().verticalOffset = value;
        save(configManager);
        source.sendSuccess(() -> Component.literal("Jump Duplicator vertical offset set to " + configManager.get().verticalOffset + " blocks."), true);
        return 1;
    }

    private static int setAmount(CommandSourceStack source, ConfigManager configManager, int value) {
        configManager.get().duplicationAmount = value;
        save(configManager);
        source.sendSuccess(() -> Component.literal("Jump Duplicator duplication amount set to " + configManager.get().duplicationAmount + "."), true);
        return 1;
    }

    private static int setCooldown(CommandSourceStack source, ConfigManager configManager, int ticks) {
        // Accepts 0 to 72000 ticks; at the standard 20 ticks per second, the upper bound is one
        // hour.
        configManager.get().cooldownTicks = ticks;
        save(configManager);
        source.sendSuccess(() -> Component.literal("Jump Duplicator cooldown set to " + configManager.get().cooldownTicks + " ticks."), true);
        return 1;
    }

    private static int setMaxEntities(CommandSourceStack source, ConfigManager configManager, int amount) {
        configManager.get().maximumEntitiesPerJump = amount;
        save(configManager);
        source.sendSuccess(() -> Component.literal("Jump Duplicator maximum entities per jump set to " + configManager.get().maximumEntitiesPerJump + "."), true);
        return 1;
    }

    private static int setNotify(CommandSourceStack source, ConfigManager configManager, boolean value) {
        configManager.get().notifyPlayer = value;
        save(configManager);
        // Echoes the argument instead of reading the configuration back, unlike the numeric
        // setters.
        source.sendSuccess(() -> Component.literal("Jump Duplicator jump notifications set to " + value + "."), true);
        return 1;
    }

    /**
     * Validates and saves the current configuration.
     */
    private static void save(ConfigManager configManager) {
        // Validation runs on the whole configuration before it is written, so every setter
        // persists a validated state. reload goes through load instead and does not call this
        // helper.
        configManager.get().validate();
        configManager.save();
    }
}
