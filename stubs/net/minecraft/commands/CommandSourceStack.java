// Stand-in for the game server: who runs a command, with what permissions; a player source's messages go to the player.
package net.minecraft.commands;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.permissions.PermissionSet;

public final class CommandSourceStack {
    public final List<Component> messages = new ArrayList<>();
    private final PermissionSet permissions;
    private final ServerPlayer player;

    public CommandSourceStack(PermissionSet permissions, ServerPlayer player) {
        this.permissions = permissions;
        this.player = player;
    }

    public PermissionSet permissions() {
        return permissions;
    }

    public ServerPlayer getPlayerOrException() throws CommandSyntaxException {
        if (player == null) {
            throw new CommandSyntaxException("A player is required to run this command here");
        }
        return player;
    }

    /**
     * The broadcast flag is ignored here, while the game can also relay such a message to online
     * operators.
     */
    public void sendSuccess(Supplier<Component> message, boolean broadcastToAdmins) {
        send(message.get());
    }

    public void sendFailure(Component message) {
        send(message);
    }

    private void send(Component message) {
        if (player != null) {
            player.sendSystemMessage(message);
        } else {
            messages.add(message);
        }
    }
}
