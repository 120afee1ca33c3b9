// Stand-in for the game server: an experience orb.
package net.minecraft.world.entity;

public class ExperienceOrb extends Entity {
}
