/*
 * Copies supported entities around a player each time duplicateNearbyEntities is called, reading
 * the config at the start of the call. It gathers candidates with shouldConsider as the level
 * query filter. For each candidate it makes up to duplicationAmount copies through
 * EntityCopyHelper: build the copy, resolve a destination, set rotation and burst, then add it to
 * the level. It stops once the per-call limit of added copies is reached. The return value counts
 * only copies the level accepted; a failing attempt is logged at debug level and skipped.
 */
package de.prirara.jumpduplicator.duplication;

import de.prirara.jumpduplicator.JumpDuplicatorMod;
import de.prirara.jumpduplicator.config.ConfigManager;
import de.prirara.jumpduplicator.config.JumpDuplicatorConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.entity.NeutralMob;
import net.minecraft.world.entity.OwnableEntity;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.animal.equine.AbstractHorse;
import net.minecraft.world.entity.animal.fish.WaterAnimal;
import net.minecraft.world.entity.animal.golem.AbstractGolem;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.entity.boss.enderdragon.EnderDragonPart;
import net.minecraft.world.entity.boss.wither.WitherBoss;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.item.FallingBlockEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.item.PrimedTnt;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.npc.villager.AbstractVillager;
import net.minecraft.world.entity.npc.villager.Villager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.entity.vehicle.boat.AbstractBoat;
import net.minecraft.world.entity.vehicle.minecart.AbstractMinecart;
import net.minecraft.world.level.entity.EntityTypeTest;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public final class EntityDuplicationService {
    private final ConfigManager configManager;

    public EntityDuplicationService(ConfigManager configManager) {
        this.configManager = configManager;
    }

    public int duplicateNearbyEntities(ServerPlayer player) {
        JumpDuplicatorConfig config = this.configManager.get();

        // When disabled, the player gets a message and the level is not touched.
        if (!config.enabled) {
            player.sendSystemMessage(Component.literal("Jump Duplicator is disabled."));
            return 0;
        }

        ServerLevel level = player.level();

        double radius = config.radius;
        // Comparing squared distances avoids a square root. The query box is a cube, so this
        // sphere test drops entities in its corners.
        double radiusSquared = radius * radius;

        AABB box = player.getBoundingBox().inflate(radius);

        // The candidate list is fixed before any spawning, so copies added during the loop are
        // never themselves copied in this call.
        List<Entity> candidates = new ArrayList<>(level.getEntities(
                EntityTypeTest.forClass(Entity.class),
                box,
                entity -> this.shouldConsider(player, entity, config, radiusSquared)
        ));

        int duplicated = 0;
        // Counts successful copies only. For example, 5 candidates with amount 3 give 15; with
        // maximumEntitiesPerJump at 10 the limit is 10.
        int limit = Math.min(config.maximumEntitiesPerJump, candidates.size() * config.duplicationAmount);

        for (Entity entity : candidates) {
            if (duplicated >= limit) {
                break;
            }

            // Each candidate gets exactly duplicationAmount attempts; a failed attempt is not
            // retried and does not count toward the limit.
            for (int i = 0; i < config.duplicationAmount; i++) {
                if (duplicated >= limit) {
                    break;
                }

                Vec3 destination = EntityCopyHelper.sameBlockDestination(entity, config.verticalOffset);

                // An unloaded destination skips the attempt before any tag is built.
                if (!level.hasChunkAt(BlockPos.containing(destination))) {
                    JumpDuplicatorMod.LOGGER.debug("Skipping {} because destination chunk is not loaded.", entity);
                    continue;
                }

                try {
                    Optional<Entity> created = EntityCopyHelper.copy(entity, level, destination, config);

                    if (created.isEmpty()) {
                        JumpDuplicatorMod.LOGGER.debug("Skipping {} because its entity type could not be copied.", entity);
                        continue;
                    }

                    Entity copy = created.get();

                    // With safeSpawnCheck on, this may move the copy to a nearby block center.
                    Optional<Vec3> resolvedDestination = EntityCopyHelper.resolveDestination(
                            copy,
                            level,
                            destination,
                            config.safeSpawnCheck
                    );

                    if (resolvedDestination.isEmpty()) {
                        JumpDuplicatorMod.LOGGER.debug("Skipping {} because no valid destination was found.", entity);
                        continue;
                    }

                    Vec3 finalPosition = resolvedDestination.get();

                    // resolveDestination only sets the position, so the position and the
                    // original's rotation are applied here at the final point.
                    copy.moveOrInterpolateTo(finalPosition, entity.getYRot(), entity.getXRot());
                    // The burst must come after copy, whose velocity setting it builds on.
                    EntityCopyHelper.applyRandomJumpBurst(copy, level, config);

                    if (!level.addFreshEntity(copy)) {
                        JumpDuplicatorMod.LOGGER.debug("Skipping {} because the level rejected the copied entity.", entity);
                        continue;
                    }

                    duplicated++;
                } catch (Exception exception) {
                    JumpDuplicatorMod.LOGGER.debug("Failed to duplicate entity {}", entity, exception);
                }
            }
        }

        return duplicated;
    }

    private boolean shouldConsider(
            ServerPlayer player,
            Entity entity,
            JumpDuplicatorConfig config,
            double radiusSquared
    ) {
        // Excludes every player, removed or dead entities, and ender dragon parts, which belong to
        // the dragon itself.
        if (entity == player
                || entity instanceof Player
                || entity instanceof EnderDragonPart
                || entity.isRemoved()
                || !entity.isAlive()) {
            return false;
        }

        // Measures between the entity's and the player's positions, not their bounding boxes.
        if (entity.distanceToSqr(player) > radiusSquared) {
            return false;
        }

        if (config.skipNamedEntities && entity.hasCustomName()) {
            return false;
        }

        // skipBosses covers only these two types.
        if (config.skipBosses && (entity instanceof EnderDragon || entity instanceof WitherBoss)) {
            return false;
        }

        if (config.skipTamedEntities && this.isOwnedOrTamed(entity)) {
            return false;
        }

        // Skip rules run first; the type setting is consulted only for entities that pass them.
        return this.isEnabledEntityType(entity, config);
    }

    private boolean isEnabledEntityType(Entity entity, JumpDuplicatorConfig config) {
        // The first matching branch decides. A Villager uses duplicateVillagers even though it is
        // also an AbstractVillager, while other AbstractVillager types fall to
        // duplicatePassiveMobs. A Monster that is also a NeutralMob counts as hostile because that
        // check comes earlier.
        if (entity instanceof ItemEntity) {
            return config.duplicateItems;
        }

        if (entity instanceof ExperienceOrb) {
            return config.duplicateExperienceOrbs;
        }

        if (entity instanceof Villager) {
            return config.duplicateVillagers;
        }

        if (entity instanceof Projectile) {
            return config.duplicateProjectiles;
        }

        if (entity instanceof AbstractMinecart || entity instanceof AbstractBoat) {
            return config.duplicateVehicles;
        }

        if (entity instanceof ArmorStand) {
            return config.duplicateArmorStands;
        }

        if (entity instanceof PrimedTnt) {
            return config.duplicateTnt;
        }

        if (entity instanceof FallingBlockEntity) {
            return config.duplicateFallingBlocks;
        }

        if (entity instanceof Enemy || entity instanceof Monster) {
            return config.duplicateHostileMobs;
        }

        if (entity instanceof Animal
                || entity instanceof AgeableMob
                || entity instanceof WaterAnimal
                || entity instanceof AbstractVillager
                || entity instanceof AbstractGolem
                || entity instanceof AbstractHorse
                || entity instanceof NeutralMob) {
            return config.duplicatePassiveMobs;
        }

        // Any entity matching none of the checks above uses this flag.
        return config.duplicateOtherEntities;
    }

    /**
     * True for a tame TamableAnimal, a tamed AbstractHorse, or any OwnableEntity whose owner
     * reference is non-null.
     */
    private boolean isOwnedOrTamed(Entity entity) {
        if (entity instanceof TamableAnimal tamableAnimal && tamableAnimal.isTame()) {
            return true;
        }

        if (entity instanceof AbstractHorse horse && horse.isTamed()) {
            return true;
        }

        return entity instanceof OwnableEntity ownableEntity && ownableEntity.getOwnerReference() != null;
    }
}
