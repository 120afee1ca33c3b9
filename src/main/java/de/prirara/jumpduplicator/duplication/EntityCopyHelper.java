/*
 * Builds entity copies by saving an original to a tag, rewriting its identity and position, and
 * loading a new entity from that tag. copy returns an entity that has not yet been added to the
 * level. The caller then places it with resolveDestination, which moves the copy while probing,
 * and sets its motion with applyRandomJumpBurst before spawning. Every method is static and no
 * state is kept between calls.
 */
package de.prirara.jumpduplicator.duplication;

import de.prirara.jumpduplicator.config.JumpDuplicatorConfig;

import java.util.Optional;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.DoubleTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.util.ProblemReporter;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityProcessor;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.level.storage.TagValueInput;
import net.minecraft.world.level.storage.TagValueOutput;
import net.minecraft.world.phys.Vec3;

public final class EntityCopyHelper {
    /**
     * These are speed ranges in blocks per tick: horizontal 0.05..0.18 and upward 0.12..0.28.
     */
    private static final double MIN_HORIZONTAL_BURST = 0.05D;
    private static final double MAX_HORIZONTAL_BURST = 0.18D;
    private static final double MIN_UPWARD_BURST = 0.12D;
    private static final double MAX_UPWARD_BURST = 0.28D;

    private EntityCopyHelper() {
    }

    public static Optional<Entity> copy(Entity original, ServerLevel level, Vec3 destination, JumpDuplicatorConfig config) {
        // The discarding reporter drops any problems raised while saving. Registry access lets
        // registry-backed data be written.
        TagValueOutput output = TagValueOutput.createWithContext(ProblemReporter.DISCARDING, level.registryAccess());

        // Without copyCustomNbt nothing is saved, so the copy is a new entity of the same type.
        if (config.copyCustomNbt) {
            original.saveWithoutId(output);
        }

        CompoundTag tag = output.buildResult();
        // The type id is written here in both cases so that loading can resolve the entity type.
        tag.putString("id", EntityType.getKey(original.getType()).toString());
        // Every UUID key is removed so the loaded copy does not take over the original's identity.
        tag.remove("UUID");
        tag.remove("UUIDMost");
        tag.remove("UUIDLeast");
        // Overwriting Pos makes the entity load at the destination rather than at the original's
        // position.
        tag.put("Pos", positionTag(destination));

        // A null result from loading, when the type cannot be created from the tag, becomes an
        // empty Optional.
        Optional<Entity> created = Optional.ofNullable(EntityType.loadEntityRecursive(TagValueInput.create(ProblemReporter.DISCARDING, level.registryAccess(), tag), level, EntitySpawnReason.COMMAND, EntityProcessor.NOP));

        created.ifPresent(copy -> {
            copy.setUUID(UUID.randomUUID());
            copy.moveOrInterpolateTo(destination, original.getYRot(), original.getXRot());

            // Boolean.TRUE.equals treats a null flag as false, so in that case stacks keep their
            // full count. For example, a copied stack of 64 becomes 1 only when the flag is true.
            if (copy instanceof ItemEntity itemEntity && Boolean.TRUE.equals(config.duplicateOnlySingleItems)) {
                itemEntity.setItem(itemEntity.getItem().copyWithCount(1));
            }

            // The motion set here is what applyRandomJumpBurst later reads as its base velocity.
            if (config.copyVelocity) {
                copy.setDeltaMovement(original.getDeltaMovement());
            } else {
                copy.setDeltaMovement(Vec3.ZERO);
            }
        });

        return created;
    }

    /**
     * Picks a uniform random direction and lerps both speeds between the bounds. For example,
     * angle 0 with both random factors at 0.5 gives a burst of (0.115, 0.20, 0). The copied motion
     * is kept as the base only when copyVelocity is on and the entity is not an item, so items
     * always start from zero. hurtMarked flags the entity so its new motion is sent to clients.
     */
    public static void applyRandomJumpBurst(Entity copy, ServerLevel level, JumpDuplicatorConfig config) {
        RandomSource random = level.getRandom();
        double angle = random.nextDouble() * Mth.TWO_PI;
        double horizontalSpeed = Mth.lerp(random.nextDouble(), MIN_HORIZONTAL_BURST, MAX_HORIZONTAL_BURST);
        double upwardSpeed = Mth.lerp(random.nextDouble(), MIN_UPWARD_BURST, MAX_UPWARD_BURST);
        Vec3 burst = new Vec3(Math.cos(angle) * horizontalSpeed, upwardSpeed, Math.sin(angle) * horizontalSpeed);
        Vec3 baseVelocity = config.copyVelocity && !(copy instanceof ItemEntity) ? copy.getDeltaMovement() : Vec3.ZERO;

        copy.setDeltaMovement(baseVelocity.add(burst));
        copy.hurtMarked = true;
    }

    /**
     * For example, an entity at (10.5, 64, 3.2) with offset 1 gives (10.5, 65, 3.2).
     */
    public static Vec3 sameBlockDestination(Entity original, double verticalOffset) {
        return original.position().add(0.0D, verticalOffset, 0.0D);
    }

    /**
     * Returns empty if the preferred chunk is unloaded. With safeSpawnCheck off, the preferred
     * point is returned without any check. Otherwise it probes 4 layers upward of 7 by 7 block
     * centers, 196 points, scanning y outermost and then x and z from -3, and returns the first
     * valid one. On empty, the copy is left at the last probed position.
     */
    public static Optional<Vec3> resolveDestination(Entity copy, ServerLevel level, Vec3 preferred, boolean safeSpawnCheck) {
        if (!level.hasChunkAt(BlockPos.containing(preferred))) {
            return Optional.empty();
        }

        copy.setPos(preferred);

        if (safeSpawnCheck && !isValidDestination(copy, level)) {
            BlockPos base = BlockPos.containing(preferred);

            for (int y = 0; y <= 3; y++) {
                for (int x = -3; x <= 3; x++) {
                    for (int z = -3; z <= 3; z++) {
                        // Each candidate sits at the block's bottom center, x+0.5, y, z+0.5.
                        Vec3 candidate = Vec3.atBottomCenterOf(base.offset(x, y, z));

                        if (!level.hasChunkAt(BlockPos.containing(candidate))) {
                            continue;
                        }

                        copy.setPos(candidate);

                        if (isValidDestination(copy, level)) {
                            return Optional.of(candidate);
                        }
                    }
                }
            }

            return Optional.empty();
        }

        return Optional.of(preferred);
    }

    private static boolean isValidDestination(Entity entity, ServerLevel level) {
        // Checks the copy at its current position, which is why callers setPos before calling.
        return level.getWorldBorder().isWithinBounds(entity.blockPosition()) && level.noCollision(entity);
    }

    /**
     * The list holds x, y and z as doubles, in that order.
     */
    private static ListTag positionTag(Vec3 position) {
        ListTag list = new ListTag();
        list.add(DoubleTag.valueOf(position.x));
        list.add(DoubleTag.valueOf(position.y));
        list.add(DoubleTag.valueOf(position.z));
        return list;
    }
}
