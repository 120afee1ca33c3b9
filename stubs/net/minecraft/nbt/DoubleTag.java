// Stand-in for the game server: a decimal number in saved data.
package net.minecraft.nbt;

public record DoubleTag(double value) {
    public static DoubleTag valueOf(double value) {
        return new DoubleTag(value);
    }
}
