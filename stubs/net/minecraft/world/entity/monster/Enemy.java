// Stand-in for the game server: a hostile mob.
package net.minecraft.world.entity.monster;

public interface Enemy {
}
