// Stand-in for the game server: where problems met while saving or loading data are reported.
package net.minecraft.util;

public enum ProblemReporter {
    DISCARDING
}
