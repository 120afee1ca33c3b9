// Stand-in for the game server: an entity with the state that saving, loading and moving need.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.DoubleTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.storage.TagValueInput;
import net.minecraft.world.level.storage.TagValueOutput;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class Entity {
    EntityType<?> type;
    ServerLevel level;
    private UUID uuid = UUID.randomUUID();
    private Vec3 position = Vec3.ZERO;
    private Vec3 deltaMovement = Vec3.ZERO;
    private float yRot;
    private float xRot;
    private Component customName;
    public boolean hurtMarked;

    public EntityType<?> getType() {
        return type;
    }

    public ServerLevel level() {
        return level;
    }

    public UUID getUUID() {
        return uuid;
    }

    public void setUUID(UUID uuid) {
        this.uuid = uuid;
    }

    public Vec3 position() {
        return position;
    }

    public void setPos(Vec3 position) {
        this.position = position;
    }

    public BlockPos blockPosition() {
        return BlockPos.containing(position);
    }

    /** The stand-in gives every entity a point-sized box at its position. */
    public AABB getBoundingBox() {
        return new AABB(position.x, position.y, position.z, position.x, position.y, position.z);
    }

    public double distanceToSqr(Entity other) {
        return position.distanceToSqr(other.position);
    }

    public void moveOrInterpolateTo(Vec3 position, float yRot, float xRot) {
        setPos(position);
        this.yRot = yRot;
        this.xRot = xRot;
    }

    public float getYRot() {
        return yRot;
    }

    public float getXRot() {
        return xRot;
    }

    public Vec3 getDeltaMovement() {
        return deltaMovement;
    }

    public void setDeltaMovement(Vec3 deltaMovement) {
        this.deltaMovement = deltaMovement;
    }

    public Component getCustomName() {
        return customName;
    }

    public void setCustomName(Component customName) {
        this.customName = customName;
    }

    public boolean hasCustomName() {
        return customName != null;
    }

    /** Entities in the stand-in world never die or get removed. */
    public boolean isRemoved() {
        return false;
    }

    public boolean isAlive() {
        return true;
    }

    public void saveWithoutId(TagValueOutput output) {
        ListTag pos = new ListTag();
        pos.add(DoubleTag.valueOf(position.x));
        pos.add(DoubleTag.valueOf(position.y));
        pos.add(DoubleTag.valueOf(position.z));
        // Each value is stored here as a plain object under its key, while the game encodes values
        // through codecs, such as a UUID as an int array.
        output.store("Pos", pos);
        output.store("UUID", uuid);
        output.store("Motion", deltaMovement);
        output.store("Rotation", new float[] {yRot, xRot});
        output.store("CustomName", customName);
        addAdditionalSaveData(output);
    }

    void load(TagValueInput input) {
        ListTag pos = input.read("Pos");
        position = new Vec3(pos.get(0).value(), pos.get(1).value(), pos.get(2).value());
        if (input.read("UUID") != null) {
            uuid = input.read("UUID");
        }
        // A save without Motion leaves the movement null here, while the game falls back to zero
        // motion.
        deltaMovement = input.read("Motion");
        float[] rotation = input.read("Rotation");
        if (rotation != null) {
            yRot = rotation[0];
            xRot = rotation[1];
        }
        customName = input.read("CustomName");
        readAdditionalSaveData(input);
    }

    protected void addAdditionalSaveData(TagValueOutput output) {
    }

    protected void readAdditionalSaveData(TagValueInput input) {
    }
}
