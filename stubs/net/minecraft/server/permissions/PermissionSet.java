// Stand-in for the game server: what a command source or player is allowed to do.
package net.minecraft.server.permissions;

public interface PermissionSet {
}
