// Stand-in for the game server: the ender dragon, a boss.
package net.minecraft.world.entity.boss.enderdragon;

import net.minecraft.world.entity.Entity;

public class EnderDragon extends Entity {
}
