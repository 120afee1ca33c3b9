// Stand-in for the game server: why an entity was made.
package net.minecraft.world.entity;

public enum EntitySpawnReason {
    COMMAND
}
