// Stand-in for the game server: a villager.
package net.minecraft.world.entity.npc.villager;

public class Villager extends AbstractVillager {
}
