// Stand-in for the command library: a true or false argument.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public final class BoolArgumentType {
    public static ArgumentType<Boolean> bool() {
        return word -> {
            // Only the bare words pass here; Brigadier's reader also accepts true or false in
            // quotes.
            if (!word.equals("true") && !word.equals("false")) {
                throw new CommandSyntaxException("Expected true or false, found '" + word + "'");
            }
            return Boolean.valueOf(word);
        };
    }

    public static boolean getBool(CommandContext<?> context, String name) {
        return context.getArgument(name, Boolean.class);
    }
}
