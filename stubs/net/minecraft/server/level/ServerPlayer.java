// Stand-in for the game server: a connected player, with its state flags, permission level and received messages.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.server.permissions.LevelBasedPermissionSet;
import net.minecraft.server.permissions.PermissionLevel;
import net.minecraft.server.permissions.PermissionSet;
import net.minecraft.world.entity.player.Abilities;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameType;

public class ServerPlayer extends Player {
    public final ServerPlayerGameMode gameMode = new ServerPlayerGameMode();
    public final List<Component> messages = new ArrayList<>();
    /**
     * This is set directly here, while the game takes a player's level from the server's operator
     * list.
     */
    public PermissionLevel permissionLevel = PermissionLevel.ALL;
    public boolean onGround = true;
    public boolean swimming;
    public boolean climbing;
    public boolean passenger;
    public boolean sleeping;
    private final Abilities abilities = new Abilities();

    public Abilities getAbilities() {
        return abilities;
    }

    public PermissionSet permissions() {
        return new LevelBasedPermissionSet(permissionLevel);
    }

    /**
     * Only permissions and the player are kept here, while the game's source also holds position,
     * level and name.
     */
    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(permissions(), this);
    }

    public void sendSystemMessage(Component message) {
        messages.add(message);
    }

    public boolean onGround() {
        return onGround;
    }

    public boolean isSpectator() {
        return gameMode.getGameModeForPlayer() == GameType.SPECTATOR;
    }

    public boolean isSwimming() {
        return swimming;
    }

    public boolean onClimbable() {
        return climbing;
    }

    public boolean isPassenger() {
        return passenger;
    }

    public boolean isSleeping() {
        return sleeping;
    }
}
