// Stand-in for the game server: a projectile, such as an arrow.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.Entity;

public class Projectile extends Entity {
}
