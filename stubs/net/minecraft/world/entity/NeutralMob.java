// Stand-in for the game server: a mob that turns hostile only when provoked.
package net.minecraft.world.entity;

public interface NeutralMob {
}
