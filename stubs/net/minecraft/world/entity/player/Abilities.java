// Stand-in for the game server: what a player may do, such as fly.
package net.minecraft.world.entity.player;

public final class Abilities {
    public boolean flying;
}
