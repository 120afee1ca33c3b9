// Stand-in for the game server: a flat world, solid below y=64, holding its entities, game time and random source.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.border.WorldBorder;
import net.minecraft.world.level.entity.EntityTypeTest;
import net.minecraft.world.phys.AABB;

public class ServerLevel {
    public static final int GROUND_TOP = 64;

    public final List<Entity> entities = new ArrayList<>();
    public long gameTime;
    private final WorldBorder worldBorder = new WorldBorder();
    private final RandomSource random = new RandomSource();

    public boolean isClientSide() {
        return false;
    }

    public long getGameTime() {
        return gameTime;
    }

    public RandomSource getRandom() {
        return random;
    }

    public WorldBorder getWorldBorder() {
        return worldBorder;
    }

    /** The stand-in has no registries. */
    public Object registryAccess() {
        return null;
    }

    /** Every chunk inside the world border is loaded. */
    public boolean hasChunkAt(BlockPos pos) {
        return worldBorder.isWithinBounds(pos);
    }

    public boolean noCollision(Entity entity) {
        return entity.getBoundingBox().minY() >= GROUND_TOP;
    }

    /** Refuses an entity whose UUID is already in the level. */
    public boolean addFreshEntity(Entity entity) {
        if (entities.stream().anyMatch(other -> other.getUUID().equals(entity.getUUID()))) {
            return false;
        }
        return entities.add(entity);
    }

    public <T extends Entity> List<T> getEntities(EntityTypeTest<T> test, AABB box, Predicate<? super T> predicate) {
        List<T> found = new ArrayList<>();
        for (Entity entity : entities) {
            if (test.type().isInstance(entity) && entity.getBoundingBox().intersects(box) && predicate.test(test.type().cast(entity))) {
                found.add(test.type().cast(entity));
            }
        }
        return found;
    }
}
