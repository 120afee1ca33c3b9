// Stand-in for the game server: a golem.
package net.minecraft.world.entity.animal.golem;

import net.minecraft.world.entity.Entity;

public abstract class AbstractGolem extends Entity {
}
