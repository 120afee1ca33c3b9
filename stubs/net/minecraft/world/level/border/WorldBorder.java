// Stand-in for the game server: a square border around 0, 0 whose size can be set.
package net.minecraft.world.level.border;

import net.minecraft.core.BlockPos;

public final class WorldBorder {
    private double size = 59_999_968.0D;

    public void setSize(double size) {
        this.size = size;
    }

    public boolean isWithinBounds(BlockPos pos) {
        return Math.abs(pos.x() + 0.5D) < size / 2.0D && Math.abs(pos.z() + 0.5D) < size / 2.0D;
    }
}
