// Stand-in for the game server: a minecart.
package net.minecraft.world.entity.vehicle.minecart;

import net.minecraft.world.entity.Entity;

public class AbstractMinecart extends Entity {
}
