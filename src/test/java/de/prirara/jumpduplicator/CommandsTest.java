/*
 * Tests the jd commands and the config file, starting from ModTest's fresh state. Commands run
 * either as the level-0 player through run or as the console through dispatcher.execute. Each test
 * then checks the live config from configManager, the JSON on disk, or the messages each source
 * collected. Many tests take several steps in order on one setup, for example a refused command,
 * then a permission change, then the same command again. The cooldown tests share the single
 * jumpDetector, so they check that reload and server stopping reset it.
 */
package de.prirara.jumpduplicator;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import de.prirara.jumpduplicator.config.ConfigManager;
import de.prirara.jumpduplicator.config.JumpDuplicatorConfig;

import java.lang.reflect.Field;
import java.nio.file.Files;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.permissions.PermissionLevel;
import net.minecraft.server.permissions.PermissionSet;
import net.minecraft.world.entity.EntityType;

import org.junit.jupiter.api.Test;

class CommandsTest extends ModTest {
    /**
     * Every argument here is valid, so when one of these commands is refused the cause can only be
     * the permission check, not parsing.
     */
    private static final String[] ADMIN_COMMANDS = {"enable", "disable", "reload", "radius 5", "offset 2", "amount 2", "cooldown 5", "maxentities 5", "notify true"};

    @Test
    void loadWritesEveryDefaultAndRegistersEachAlias() throws Exception {
        // The file holds what load wrote back after ModTest started from no file, so its key count
        // equal to the number of public config fields shows that every field was written.
        JsonObject file = JsonParser.parseString(Files.readString(CONFIG_FILE)).getAsJsonObject();
        assertEquals(JumpDuplicatorConfig.class.getFields().length, file.size());
        assertEquals(16.0D, file.get("radius").getAsDouble());
        for (String alias : new String[] {"jumpduplicator", "jumpdupe", "jd"}) {
            // Each alias is expected to reach the same tree, and help returns 1.
            assertEquals(1, run(alias + " help"));
        }
    }

    @Test
    void loadCorrectsAHandEditedFile() throws Exception {
        // The test expects radius 500 to be clamped to 128, cooldown -3 to become 0 and the null
        // flag to become true, while the valid notifyPlayer true is kept.
        Files.writeString(CONFIG_FILE, "{\"radius\": 500, \"cooldownTicks\": -3, \"duplicateOnlySingleItems\": null, \"notifyPlayer\": true}");
        // Running onInitialize again makes the mod load the edited file, as it did at setup.
        new JumpDuplicatorMod().onInitialize();

        assertEquals(128.0D, config().radius);
        assertEquals(0, config().cooldownTicks);
        assertTrue(config().duplicateOnlySingleItems);
        assertTrue(config().notifyPlayer);
        // The corrected value must also reach the file; Gson writes the double 128 as 128.0 after
        // pretty printing's ": ".
        assertTrue(Files.readString(CONFIG_FILE).contains("\"radius\": 128.0"));
    }

    @Test
    void validateBringsEveryValueIntoRange() {
        JumpDuplicatorConfig config = new JumpDuplicatorConfig();
        // Non-finite values are expected to go back to their defaults (radius 16, offset 1.0), not
        // to a bound, while finite values are clamped: -100 to -64, 100000 to 72000, 5000 to 1000,
        // -1 to 0.
        config.radius = Double.NaN;
        config.verticalOffset = -100.0D;
        config.duplicationAmount = 0;
        config.cooldownTicks = 100_000;
        config.maximumEntitiesPerJump = 5000;
        config.permissionLevel = -1;
        config.duplicateOnlySingleItems = null;
        config.validate();

        assertEquals(16.0D, config.radius);
        assertEquals(-64.0D, config.verticalOffset);
        assertEquals(1, config.duplicationAmount);
        assertEquals(72_000, config.cooldownTicks);
        assertEquals(1000, config.maximumEntitiesPerJump);
        assertEquals(0, config.permissionLevel);
        assertTrue(config.duplicateOnlySingleItems);

        // The second round checks the upper side: 200 becomes 128 and permission level 9 becomes
        // 4, while positive infinity gives the default offset 1.0 rather than 64.
        config.radius = 200.0D;
        config.verticalOffset = Double.POSITIVE_INFINITY;
        config.permissionLevel = 9;
        config.validate();
        assertEquals(128.0D, config.radius);
        assertEquals(1.0D, config.verticalOffset);
        assertEquals(4, config.permissionLevel);
    }

    @Test
    void helpListsTheCommands() throws Exception {
        run("jd help");
        String help = text(player.messages);
        // The usage texts must show the same ranges that the setters enforce in the refusal test
        // below.
        for (String command : new String[] {"status", "duplicate", "enable", "disable", "reload", "radius <1-128>", "offset <-64-64>", "amount <1-10>", "cooldown", "maxentities <1-1000>", "notify <true|false>"}) {
            assertTrue(help.contains(command), command);
        }
    }

    @Test
    void statusShowsEveryConfigValue() throws Exception {
        // A non-default radius checks that status shows live values. The expected text is
        // name=value built by string concatenation, so the test expects radius=42.5.
        config().radius = 42.5D;
        run("jd status");
        String status = text(player.messages);
        for (Field field : JumpDuplicatorConfig.class.getFields()) {
            assertTrue(status.contains(field.getName() + "=" + field.get(config())), field.getName());
        }
    }

    @Test
    void duplicateCopiesForAPlayerAndRefusesTheConsole() throws Exception {
        // One cow sits 3 blocks from the player, inside the default radius of 16.
        spawn(EntityType.COW, 3, 0);
        assertEquals(1, run("jd duplicate"));
        assertEquals("Duplicated 1 nearby entities.", text(player.messages));

        // The console has no player to copy around, so the command returns 0 and sends a refusal
        // instead of throwing.
        assertEquals(0, dispatcher.execute("jd duplicate", console));
        assertEquals("Only a player can manually duplicate nearby entities.", text(console.messages));

        config().requirePermission = true;
        // With requirePermission set, the level-0 player can't even reach the node. The rerun at
        // GAMEMASTERS returns 2 because the cow's copy from the first run now stands next to it.
        assertThrows(CommandSyntaxException.class, () -> run("jd duplicate"));
        player.permissionLevel = PermissionLevel.GAMEMASTERS;
        assertEquals(2, run("jd duplicate"));
    }

    @Test
    void enableAndDisableAreSaved() throws Exception {
        dispatcher.execute("jd disable", console);
        assertFalse(config().enabled);
        // Each toggle must reach the file at once, not only the live object.
        assertTrue(Files.readString(CONFIG_FILE).contains("\"enabled\": false"));

        dispatcher.execute("jd enable", console);
        assertTrue(config().enabled);
        assertTrue(Files.readString(CONFIG_FILE).contains("\"enabled\": true"));
    }

    @Test
    void reloadReadsAHandEditAndClearsCooldowns() throws Exception {
        config().cooldownTicks = 100;
        // With a 100-tick cooldown and the game time unchanged, this jump leaves the player unable
        // to activate again.
        JumpDuplicatorMod.jumpDetector().onPlayerJump(player);
        assertFalse(JumpDuplicatorMod.jumpDetector().canActivate(player, config()));

        Files.writeString(CONFIG_FILE, "{\"radius\": 5.0, \"cooldownTicks\": 100}");
        // After reload, the cooldown map must be empty even though cooldownTicks is still 100 and
        // no time has passed.
        dispatcher.execute("jd reload", console);
        assertEquals(5.0D, config().radius);
        assertTrue(JumpDuplicatorMod.jumpDetector().canActivate(player, config()));
    }

    @Test
    void aFileThatCannotBeParsedGivesTheDefaultsAndIsKept() throws Exception {
        // Truncated JSON makes load return before save, so the broken file stays byte for byte and
        // the defaults are live.
        Files.writeString(CONFIG_FILE, "{ \"radius\": ");
        dispatcher.execute("jd reload", console);
        assertEquals(16.0D, config().radius);
        assertEquals("{ \"radius\": ", Files.readString(CONFIG_FILE));
    }

    @Test
    void settersChangeValidateAndSave() throws Exception {
        for (String command : new String[] {"radius 32.5", "offset -2", "amount 3", "cooldown 40", "maxentities 7", "notify true"}) {
            assertEquals(1, dispatcher.execute("jd " + command, console));
        }
        // A second manager reading the same file shows that each setter saved its value, not just
        // changed the live object.
        ConfigManager reloaded = new ConfigManager();
        reloaded.load();
        for (JumpDuplicatorConfig config : new JumpDuplicatorConfig[] {config(), reloaded.get()}) {
            assertEquals(32.5D, config.radius);
            assertEquals(-2.0D, config.verticalOffset);
            assertEquals(3, config.duplicationAmount);
            assertEquals(40, config.cooldownTicks);
            assertEquals(7, config.maximumEntitiesPerJump);
            assertTrue(config.notifyPlayer);
        }
        assertTrue(text(console.messages).contains("Jump Duplicator radius set to 32.5 blocks."));
    }

    @Test
    void outOfRangeOrMalformedArgumentsAreRefused() throws Exception {
        String before = Files.readString(CONFIG_FILE);
        // The words cover each bound from both sides, a NaN, a word that is not a number, a bad
        // boolean, radius with no argument (a node with no command) and an unknown word. Not one
        // of them may change the file.
        for (String command : new String[] {"radius 0.5", "radius 129", "radius NaN", "radius far", "offset 65", "offset -65", "amount 0", "amount 11",
                "cooldown -1", "cooldown 72001", "maxentities 0", "maxentities 1001", "notify maybe", "radius", "nosuchcommand"}) {
            assertThrows(CommandSyntaxException.class, () -> dispatcher.execute("jd " + command, console), command);
        }
        assertEquals(before, Files.readString(CONFIG_FILE));
    }

    @Test
    void adminCommandsNeedThePermissionLevel() throws Exception {
        for (String command : ADMIN_COMMANDS) {
            assertThrows(CommandSyntaxException.class, () -> run("jd " + command), command);
        }
        assertEquals(1, run("jd help"));
        assertEquals(1, run("jd status"));

        player.permissionLevel = PermissionLevel.GAMEMASTERS;
        for (String command : ADMIN_COMMANDS) {
            assertEquals(1, run("jd " + command), command);
        }

        // Raising the required level to 3 shuts out the same GAMEMASTERS player again.
        config().permissionLevel = 3;
        assertThrows(CommandSyntaxException.class, () -> run("jd reload"));
    }

    @Test
    void aSourceWithoutALevelPassesOnlyWhenNoLevelIsRequired() throws Exception {
        // An anonymous PermissionSet gives a source that has no level at all. It may use status
        // but not reload until the required level is 0.
        CommandSourceStack source = new CommandSourceStack(new PermissionSet() { }, null);
        assertThrows(CommandSyntaxException.class, () -> dispatcher.execute("jd reload", source));
        assertEquals(1, dispatcher.execute("jd status", source));

        config().permissionLevel = 0;
        assertEquals(1, dispatcher.execute("jd reload", source));
    }

    @Test
    void serverStopClearsCooldowns() {
        config().cooldownTicks = 100;
        JumpDuplicatorMod.jumpDetector().onPlayerJump(player);
        assertFalse(JumpDuplicatorMod.jumpDetector().canActivate(player, config()));

        // The stopping event is fired with a null server, and the cooldowns must still be cleared.
        ServerLifecycleEvents.SERVER_STOPPING.invoker().onServerStopping(null);
        assertTrue(JumpDuplicatorMod.jumpDetector().canActivate(player, config()));
    }
}
