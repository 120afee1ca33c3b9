// Stand-in for the game server: a horse-like animal, which is tamed by riding.
package net.minecraft.world.entity.animal.equine;

import net.minecraft.world.entity.animal.Animal;

public abstract class AbstractHorse extends Animal {
    public abstract boolean isTamed();
}
