// Stand-in for the game server: one part of the ender dragon's body.
package net.minecraft.world.entity.boss.enderdragon;

import net.minecraft.world.entity.Entity;

public abstract class EnderDragonPart extends Entity {
}
