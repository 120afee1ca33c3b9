// Stand-in for the game server: a dropped item stack; its stack is saved.
package net.minecraft.world.entity.item;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.TagValueInput;
import net.minecraft.world.level.storage.TagValueOutput;

public class ItemEntity extends Entity {
    /**
     * This starts null here, while the game starts with an empty stack.
     */
    private ItemStack item;

    public ItemStack getItem() {
        return item;
    }

    public void setItem(ItemStack item) {
        this.item = item;
    }

    @Override
    protected void addAdditionalSaveData(TagValueOutput output) {
        output.store("Item", item);
    }

    @Override
    protected void readAdditionalSaveData(TagValueInput input) {
        item = input.read("Item");
    }
}
