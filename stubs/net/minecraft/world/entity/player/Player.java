// Stand-in for the game server: a player; jumpFromGround is where the mod's mixin hooks in.
package net.minecraft.world.entity.player;

import net.minecraft.world.entity.Entity;

public class Player extends Entity {
    public void jumpFromGround() {
    }
}
