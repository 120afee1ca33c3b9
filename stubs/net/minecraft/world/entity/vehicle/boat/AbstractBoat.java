// Stand-in for the game server: a boat.
package net.minecraft.world.entity.vehicle.boat;

import net.minecraft.world.entity.Entity;

public abstract class AbstractBoat extends Entity {
}
