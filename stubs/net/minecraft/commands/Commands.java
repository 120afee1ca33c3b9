// Stand-in for the game server: builders for command nodes over CommandSourceStack.
package net.minecraft.commands;

import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.builder.ArgumentBuilder;

public final class Commands {
    public enum CommandSelection { ALL, DEDICATED, INTEGRATED }

    public static ArgumentBuilder<CommandSourceStack> literal(String name) {
        // Literals and arguments share one builder class in this stub, unlike Brigadier, which has
        // separate literal and required-argument builders.
        return new ArgumentBuilder<>(name, null);
    }

    public static <T> ArgumentBuilder<CommandSourceStack> argument(String name, ArgumentType<T> type) {
        return new ArgumentBuilder<>(name, type);
    }
}
