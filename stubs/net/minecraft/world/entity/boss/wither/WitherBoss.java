// Stand-in for the game server: the wither, a boss.
package net.minecraft.world.entity.boss.wither;

import net.minecraft.world.entity.Entity;

public abstract class WitherBoss extends Entity {
}
