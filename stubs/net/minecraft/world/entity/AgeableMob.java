// Stand-in for the game server: a mob that has a baby form.
package net.minecraft.world.entity;

public class AgeableMob extends Entity {
}
