// Stand-in for the game server: saved entity data by key.
package net.minecraft.nbt;

import java.util.HashMap;

public final class CompoundTag extends HashMap<String, Object> {
    public void putString(String key, String value) {
        put(key, value);
    }
}
