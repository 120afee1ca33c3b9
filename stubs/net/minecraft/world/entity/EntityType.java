// Stand-in for the game server: the kinds of entity, found by key when saved data is loaded.
package net.minecraft.world.entity;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.item.FallingBlockEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.item.PrimedTnt;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.npc.villager.Villager;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.entity.vehicle.minecart.AbstractMinecart;
import net.minecraft.world.level.storage.TagValueInput;
import net.minecraft.world.phys.Vec3;

public final class EntityType<T extends Entity> {
    private static final Map<String, EntityType<?>> BY_KEY = new HashMap<>();

    /**
     * Creating from this type makes a ServerPlayer here, while the game's player type has no
     * factory and creates nothing.
     */
    public static final EntityType<ServerPlayer> PLAYER = new EntityType<>("player", ServerPlayer::new);
    public static final EntityType<ItemEntity> ITEM = new EntityType<>("item", ItemEntity::new);
    public static final EntityType<ExperienceOrb> EXPERIENCE_ORB = new EntityType<>("experience_orb", ExperienceOrb::new);
    public static final EntityType<Animal> COW = new EntityType<>("cow", Animal::new);
    public static final EntityType<Animal> PIG = new EntityType<>("pig", Animal::new);
    public static final EntityType<TamableAnimal> WOLF = new EntityType<>("wolf", TamableAnimal::new);
    public static final EntityType<Monster> ZOMBIE = new EntityType<>("zombie", Monster::new);
    public static final EntityType<Villager> VILLAGER = new EntityType<>("villager", Villager::new);
    public static final EntityType<Projectile> ARROW = new EntityType<>("arrow", Projectile::new);
    public static final EntityType<AbstractMinecart> MINECART = new EntityType<>("minecart", AbstractMinecart::new);
    public static final EntityType<ArmorStand> ARMOR_STAND = new EntityType<>("armor_stand", ArmorStand::new);
    public static final EntityType<PrimedTnt> TNT = new EntityType<>("tnt", PrimedTnt::new);
    public static final EntityType<FallingBlockEntity> FALLING_BLOCK = new EntityType<>("falling_block", FallingBlockEntity::new);
    public static final EntityType<EnderDragon> ENDER_DRAGON = new EntityType<>("ender_dragon", EnderDragon::new);

    private final String key;
    private final Supplier<T> factory;

    public EntityType(String name, Supplier<T> factory) {
        this.key = "minecraft:" + name;
        this.factory = factory;
        BY_KEY.put(key, this);
    }

    /**
     * This gives the key as a string, while the game returns a namespaced identifier object.
     */
    public static String getKey(EntityType<?> type) {
        return type.key;
    }

    public T create(ServerLevel level, EntitySpawnReason reason) {
        T entity = factory.get();
        entity.type = this;
        entity.level = level;
        return entity;
    }

    /** Creates one at the bottom centre of the block and adds it to the level. */
    public T spawn(ServerLevel level, BlockPos pos, EntitySpawnReason reason) {
        T entity = create(level, reason);
        entity.setPos(Vec3.atBottomCenterOf(pos));
        level.addFreshEntity(entity);
        return entity;
    }

    /** Returns null when the saved id names no known kind. */
    public static Entity loadEntityRecursive(TagValueInput input, ServerLevel level, EntitySpawnReason reason, EntityProcessor processor) {
        // Passengers in the saved data are not loaded here, while the game loads them and mounts
        // them on this entity.
        EntityType<?> type = BY_KEY.get(input.<String>read("id"));
        if (type == null) {
            return null;
        }
        Entity entity = type.create(level, reason);
        entity.load(input);
        return processor.process(entity);
    }
}
