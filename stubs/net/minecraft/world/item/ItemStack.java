// Stand-in for the game server: a number of one item.
package net.minecraft.world.item;

public record ItemStack(String item, int getCount) {
    public ItemStack copyWithCount(int count) {
        return new ItemStack(item, count);
    }
}
