// Stand-in for the game server: reads an entity's saved data from a CompoundTag.
package net.minecraft.world.level.storage;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.ProblemReporter;

public final class TagValueInput {
    private final CompoundTag tag;

    private TagValueInput(CompoundTag tag) {
        this.tag = tag;
    }

    public static TagValueInput create(ProblemReporter reporter, Object registries, CompoundTag tag) {
        return new TagValueInput(tag);
    }

    @SuppressWarnings("unchecked")
    public <T> T read(String key) {
        return (T) tag.get(key);
    }
}
