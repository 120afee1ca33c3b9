/*
 * Tests the jump path without the mixin. jump() stands in for it by advancing the game time one
 * tick and calling onPlayerJump, then returns only the entities that appeared. It also removes
 * them from the level, so each call in a test sees the same originals. Tests place entities around
 * the player at 0.5 64 0.5 with ModTest.spawn, change config fields, and check which types are
 * copied, in what order, where and with what data. The last test checks the loader metadata and
 * the mixin's annotations rather than behaviour.
 */
package de.prirara.jumpduplicator;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import de.prirara.jumpduplicator.jump.JumpDetector;
import de.prirara.jumpduplicator.mixin.PlayerJumpMixin;

import example.ExampleServer;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import net.fabricmc.api.ModInitializer;
import net.minecraft.network.chat.Component;
import net.minecraft.server.permissions.PermissionLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;

import org.junit.jupiter.api.Test;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.Type;
import org.objectweb.asm.tree.AnnotationNode;
import org.objectweb.asm.tree.ClassNode;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.Inject;

class JumpTest extends ModTest {
    /** Both passive (an animal) and hostile (an enemy). */
    static final class Hoglin extends Animal implements Enemy {
    }

    /**
     * Hoglin is both an Animal and an Enemy, so it shows which classification the detector checks
     * first.
     */
    static final EntityType<Hoglin> HOGLIN = new EntityType<>("hoglin", Hoglin::new);

    /** Jumps as the mixin does, one tick later, and returns the copies, taking them out of the world again. */
    private List<Entity> jump() {
        List<Entity> before = new ArrayList<>(level.entities);
        // The detector refuses a second jump in the same tick (see the end of the first test), so
        // without this step a second jump() in a test would copy nothing.
        level.gameTime++;
        JumpDuplicatorMod.jumpDetector().onPlayerJump(player);
        List<Entity> copies = new ArrayList<>(level.entities);
        // Copies are what the level holds now minus the snapshot, so they keep the order in which
        // the detector added them.
        copies.removeAll(before);
        level.entities.removeAll(copies);
        return copies;
    }

    private static List<EntityType<?>> types(List<Entity> entities) {
        return entities.stream().<EntityType<?>>map(Entity::getType).toList();
    }

    @Test
    void aJumpFromTheGroundCopiesTheEntitiesAround() throws Exception {
        spawn(EntityType.ITEM, 2, 0).setItem(new ItemStack("minecraft:diamond", 64));
        spawn(EntityType.COW, 3, 0);
        spawn(EntityType.ZOMBIE, -3, 2);
        spawn(EntityType.VILLAGER, 0, 5);
        spawn(EntityType.ENDER_DRAGON, 4, 4);
        // This cow is 40 blocks away, outside the default radius of 16, and the dragon is expected
        // to be left out too, so four of the six entities are copied.
        spawn(EntityType.COW, 40, 0);
        config().notifyPlayer = true;

        List<Entity> copies = jump();
        assertEquals(List.of(EntityType.ITEM, EntityType.COW, EntityType.ZOMBIE, EntityType.VILLAGER), types(copies));
        for (Entity copy : copies) {
            // Every copy is expected at y 65: the block height 64 plus the default vertical offset
            // of 1.
            assertEquals(65.0D, copy.position().y);
        }
        // The stack of 64 diamonds is copied as a single item; x 3.5 shows that the cow's copy
        // keeps the original's horizontal position.
        assertEquals(1, ((ItemEntity) copies.get(0)).getItem().getCount());
        assertEquals(3.5D, copies.get(1).position().x);

        Component notice = player.messages.get(0);
        assertEquals("text.jumpduplicator.duplicated", notice.key());
        // The notice is a translation key with the copy count, 4, as its first argument, and the
        // lang file must have a %s placeholder for it.
        assertEquals(4, notice.args()[0]);
        assertTrue(ExampleServer.readJson("assets/jumpduplicator/lang/en_us.json").get(notice.key()).getAsString().contains("%s"));

        int entities = level.entities.size();
        // A second jump in the same tick adds nothing.
        JumpDuplicatorMod.jumpDetector().onPlayerJump(player);
        assertEquals(entities, level.entities.size());
    }

    @Test
    void canActivateChecksStateGameModeAndPermission() {
        JumpDetector detector = JumpDuplicatorMod.jumpDetector();
        assertTrue(detector.canActivate(player, config()));
        player.gameMode.changeGameModeForPlayer(GameType.ADVENTURE);
        assertTrue(detector.canActivate(player, config()));

        player.gameMode.changeGameModeForPlayer(GameType.CREATIVE);
        // Creative mode blocks activation until requirePermission is set and the player holds
        // GAMEMASTERS; after that it passes, so permission admits a creative player.
        assertFalse(detector.canActivate(player, config()));
        config().requirePermission = true;
        assertFalse(detector.canActivate(player, config()));
        player.permissionLevel = PermissionLevel.GAMEMASTERS;
        assertTrue(detector.canActivate(player, config()));

        player.getAbilities().flying = true;
        assertFalse(detector.canActivate(player, config()));
        player.getAbilities().flying = false;
        player.onGround = false;
        assertFalse(detector.canActivate(player, config()));
        player.onGround = true;
        config().enabled = false;
        assertFalse(detector.canActivate(player, config()));
    }

    @Test
    void villagersAndHostilesAreCheckedBeforeThePassiveFlag() {
        spawn(EntityType.VILLAGER, 2, 0);
        spawn(HOGLIN, 3, 0);
        config().duplicatePassiveMobs = false;
        // With passive mobs off, the villager and the hoglin are still copied, so the villager and
        // hostile flags are checked first.
        assertEquals(List.of(EntityType.VILLAGER, HOGLIN), types(jump()));

        config().duplicatePassiveMobs = true;
        config().duplicateVillagers = false;
        config().duplicateHostileMobs = false;
        // With those two flags off, the hoglin is not copied, even though it is an animal and
        // passive mobs are on.
        assertEquals(List.of(), jump());
    }

    @Test
    void tamedAndNamedEntitiesAreCopiedWithTheirDataUnlessSkipped() {
        spawn(EntityType.WOLF, 2, 0).tame(player);
        spawn(EntityType.PIG, 3, 0).setCustomName(Component.literal("Bob"));

        List<Entity> copies = jump();
        // The copy keeps the owner and the name, but must get its own UUID; index 1 of
        // level.entities is the wolf because the player was spawned first.
        assertEquals(player.getUUID(), ((TamableAnimal) copies.get(0)).getOwnerReference());
        assertEquals("Bob", copies.get(1).getCustomName().getString());
        assertNotEquals(level.entities.get(1).getUUID(), copies.get(0).getUUID());
        config().copyCustomNbt = false;
        // Without custom data the pig's copy, still second in order, comes out unnamed.
        assertFalse(jump().get(1).hasCustomName());

        config().skipTamedEntities = true;
        assertEquals(List.of(EntityType.PIG), types(jump()));
        config().skipNamedEntities = true;
        assertEquals(List.of(), jump());
    }

    @Test
    void duplicationAmountIsCappedByTheMaximumPerJump() {
        for (int x = 2; x <= 4; x++) {
            spawn(EntityType.COW, x, 0);
        }
        config().duplicationAmount = 2;
        // Three cows with amount 2 give 6 copies; a cap of 4 cuts that to 4.
        assertEquals(6, jump().size());
        config().maximumEntitiesPerJump = 4;
        assertEquals(4, jump().size());
    }

    @Test
    void theSafeSpotSearchMovesACopyOutOfTheGroundOrGivesUp() {
        spawn(EntityType.COW, 3, 0);
        // An offset of -3 aims the copy at y 61. The test expects the search to move it to y 64 at
        // x 0.5.
        config().verticalOffset = -3.0D;
        Entity moved = jump().get(0);
        assertEquals(64.0D, moved.position().y);
        assertEquals(0.5D, moved.position().x);

        config().verticalOffset = -5.0D;
        // At -5 (y 59) the search finds no spot, so no copy is made.
        assertEquals(List.of(), jump());

        config().safeSpawnCheck = false;
        // With the check off, the copy is placed at exactly 64 - 5 = 59.
        assertEquals(59.0D, jump().get(0).position().y);
    }

    @Test
    void theLoaderFindsTheEntrypointAndTheMixinTargetsTheJump() throws Exception {
        JsonObject mod = ExampleServer.readJson("fabric.mod.json");
        assertEquals(JumpDuplicatorMod.MOD_ID, mod.get("id").getAsString());
        for (JsonElement entrypoint : mod.getAsJsonObject("entrypoints").getAsJsonArray("main")) {
            assertTrue(ModInitializer.class.isAssignableFrom(Class.forName(entrypoint.getAsString())));
        }
        for (JsonElement config : mod.getAsJsonArray("mixins")) {
            JsonObject mixins = ExampleServer.readJson(config.getAsString());
            for (JsonElement mixin : mixins.getAsJsonArray("mixins")) {
                Class.forName(mixins.get("package").getAsString() + "." + mixin.getAsString());
            }
        }

        ClassNode mixin = new ClassNode();
        try (InputStream bytes = PlayerJumpMixin.class.getResourceAsStream("PlayerJumpMixin.class")) {
            // Mixin's annotation is not visible at run time, so the class file is read with ASM,
            // skipping the code.
            new ClassReader(bytes).accept(mixin, ClassReader.SKIP_CODE);
        }
        AnnotationNode target = mixin.invisibleAnnotations.stream().filter(node -> node.desc.equals(Type.getDescriptor(Mixin.class))).findFirst().orElseThrow();
        // An annotation node's values list alternates name and value, so index 1 is the first
        // value, the target list.
        assertEquals(List.of(Type.getType(Player.class)), target.values.get(1));
        // Index 0 works only while the mixin declares a single method.
        Inject inject = PlayerJumpMixin.class.getDeclaredMethods()[0].getAnnotation(Inject.class);
        assertEquals(List.of("jumpFromGround"), List.of(inject.method()));
        // Throws NoSuchMethodException if Player has no jumpFromGround, which fails the test.
        Player.class.getDeclaredMethod("jumpFromGround");
    }
}
