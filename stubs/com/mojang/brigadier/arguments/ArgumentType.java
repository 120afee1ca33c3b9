// Stand-in for the command library: parses one word of input into an argument value.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.function.Function;

@FunctionalInterface
public interface ArgumentType<T> {
    T parse(String word) throws CommandSyntaxException;

    /**
     * Any form Double.valueOf or Integer.valueOf accepts passes, such as 1e2, which Brigadier's
     * number reader refuses.
     */
    static <T extends Comparable<T>> T parseBounded(String word, Function<String, T> parser, T min, T max) throws CommandSyntaxException {
        T value;
        try {
            value = parser.apply(word);
        } catch (NumberFormatException exception) {
            throw new CommandSyntaxException("Expected a number, found '" + word + "'");
        }
        if (value.compareTo(min) < 0 || value.compareTo(max) > 0) {
            throw new CommandSyntaxException("Value must be between " + min + " and " + max + ", found " + word);
        }
        return value;
    }
}
