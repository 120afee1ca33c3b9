// Stand-in for the game server: a list in saved data.
package net.minecraft.nbt;

import java.util.ArrayList;

public final class ListTag extends ArrayList<DoubleTag> {
}
