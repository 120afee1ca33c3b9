/*
 * Sets up each test: it deletes the config file, initializes the mod so that load writes the
 * defaults again, and registers the commands into a new dispatcher. The player is the first entity
 * spawned in a new level, so it is the first entry of level.entities. Tests reach the live config
 * through configManager, run player commands through run, and join collected messages with text.
 */
package de.prirara.jumpduplicator;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import de.prirara.jumpduplicator.config.JumpDuplicatorConfig;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.commands.CommandBuildContext;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.permissions.LevelBasedPermissionSet;
import net.minecraft.server.permissions.PermissionLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;

import org.junit.jupiter.api.BeforeEach;

/**
 * Starts the mod as the loader does, on a fresh config file, with a survival player at level 0 on
 * the ground at 0.5 64 0.5 and the server console at level 4.
 */
abstract class ModTest {
    /**
     * This must be the same file that ConfigManager resolves from MOD_ID, or tests would read and
     * edit some other file.
     */
    static final Path CONFIG_FILE = FabricLoader.getInstance().getConfigDir().resolve("jumpduplicator.json");

    final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();
    final ServerLevel level = new ServerLevel();
    final CommandSourceStack console = new CommandSourceStack(new LevelBasedPermissionSet(PermissionLevel.OWNERS), null);
    ServerPlayer player;

    @BeforeEach
    void startServer() throws IOException {
        // Deleting first stops one test's edits from reaching the next, and makes load start from
        // the defaults.
        Files.deleteIfExists(CONFIG_FILE);
        new JumpDuplicatorMod().onInitialize();
        // Firing the callback by hand registers the mod's commands into this test's own
        // dispatcher.
        CommandRegistrationCallback.EVENT.invoker().register(dispatcher, new CommandBuildContext(), Commands.CommandSelection.DEDICATED);
        player = spawn(EntityType.PLAYER, 0, 0);
    }

    JumpDuplicatorConfig config() {
        return JumpDuplicatorMod.configManager().get();
    }

    int run(String command) throws CommandSyntaxException {
        // The player's own source is used, so its permission level and its messages list apply.
        return dispatcher.execute(command, player.createCommandSourceStack());
    }

    static String text(List<Component> messages) {
        return messages.stream().map(Component::getString).collect(Collectors.joining("\n"));
    }

    <T extends Entity> T spawn(EntityType<T> type, int x, int z) {
        return type.spawn(level, new BlockPos(x, 64, z), EntitySpawnReason.COMMAND);
    }
}
