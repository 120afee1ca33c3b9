// Stand-in for the game server: the registries that commands are built with (none here).
package net.minecraft.commands;

public final class CommandBuildContext {
}
