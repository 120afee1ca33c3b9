// Stand-in for the game server: a monster, such as a zombie.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.Entity;

public class Monster extends Entity implements Enemy {
}
