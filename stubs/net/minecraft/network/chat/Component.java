// Stand-in for the game server: chat text, either literal or a translation key with its arguments.
package net.minecraft.network.chat;

public record Component(String text, String key, Object... args) {
    public static Component literal(String text) {
        return new Component(text, null);
    }

    public static Component translatable(String key, Object... args) {
        return new Component(null, key, args);
    }

    /** A translatable text shows its key, as the server does without that translation. */
    public String getString() {
        return text != null ? text : key;
    }
}
