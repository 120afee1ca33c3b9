// Stand-in for the game server: an entity that can have an owner.
package net.minecraft.world.entity;

import java.util.UUID;

public interface OwnableEntity {
    UUID getOwnerReference();
}
