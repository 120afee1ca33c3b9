// Stand-in for the game server: writes an entity's saved data into a CompoundTag.
package net.minecraft.world.level.storage;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.ProblemReporter;

public final class TagValueOutput {
    private final CompoundTag tag = new CompoundTag();

    public static TagValueOutput createWithContext(ProblemReporter reporter, Object registries) {
        return new TagValueOutput();
    }

    public void store(String key, Object value) {
        tag.put(key, value);
    }

    public CompoundTag buildResult() {
        return tag;
    }
}
