// Stand-in for the game server: a level's random numbers.
package net.minecraft.util;

import java.util.Random;

public final class RandomSource extends Random {
}
