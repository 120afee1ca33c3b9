// Stand-in for the game server: a villager or a trader.
package net.minecraft.world.entity.npc.villager;

import net.minecraft.world.entity.AgeableMob;

public abstract class AbstractVillager extends AgeableMob {
}
