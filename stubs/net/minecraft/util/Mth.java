// Stand-in for the game server: maths helpers.
package net.minecraft.util;

public final class Mth {
    public static final float TWO_PI = (float) Math.PI * 2.0F;

    public static double lerp(double delta, double start, double end) {
        return start + delta * (end - start);
    }
}
