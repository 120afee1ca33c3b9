// Stand-in for the game server: an animal, such as a cow or a pig.
package net.minecraft.world.entity.animal;

import net.minecraft.world.entity.AgeableMob;

public class Animal extends AgeableMob {
}
