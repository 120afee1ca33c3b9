// Stand-in for the game server: an animal that lives in water.
package net.minecraft.world.entity.animal.fish;

import net.minecraft.world.entity.Entity;

public abstract class WaterAnimal extends Entity {
}
