// Stand-in for the game server: an animal a player can tame, such as a wolf; its owner is saved.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.storage.TagValueInput;
import net.minecraft.world.level.storage.TagValueOutput;

public class TamableAnimal extends Animal implements OwnableEntity {
    private UUID owner;

    public void tame(Player player) {
        owner = player.getUUID();
    }

    public boolean isTame() {
        return owner != null;
    }

    @Override
    public UUID getOwnerReference() {
        return owner;
    }

    @Override
    protected void addAdditionalSaveData(TagValueOutput output) {
        output.store("Owner", owner);
    }

    @Override
    protected void readAdditionalSaveData(TagValueInput input) {
        owner = input.read("Owner");
    }
}
