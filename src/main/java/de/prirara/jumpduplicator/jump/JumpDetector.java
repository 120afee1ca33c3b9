/*
 * Decides on each reported player jump whether it may trigger duplication; if so, it records the
 * cooldown, asks the duplication service to copy nearby entities and, when configured, tells the
 * player the count. The checks run in order: enabled and server side, on ground, movement state,
 * permission or game mode, then cooldown.
 */
package de.prirara.jumpduplicator.jump;

import de.prirara.jumpduplicator.command.JumpDuplicatorCommands;
import de.prirara.jumpduplicator.config.ConfigManager;
import de.prirara.jumpduplicator.config.JumpDuplicatorConfig;
import de.prirara.jumpduplicator.duplication.EntityDuplicationService;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.GameType;

public final class JumpDetector {
    private final ConfigManager configManager;
    private final CooldownManager cooldownManager;
    private final EntityDuplicationService duplicationService;

    public JumpDetector(ConfigManager configManager, CooldownManager cooldownManager, EntityDuplicationService duplicationService) {
        this.configManager = configManager;
        this.cooldownManager = cooldownManager;
        this.duplicationService = duplicationService;
    }

    public void onPlayerJump(ServerPlayer player) {
        JumpDuplicatorConfig config = configManager.get();
        if (!canActivate(player, config)) {
            return;
        }

        // Marked before duplicating, so the cooldown starts at this tick however many entities are
        // copied.
        cooldownManager.markUsed(player);
        int duplicated = duplicationService.duplicateNearbyEntities(player);

        if (config.notifyPlayer) {
            player.sendSystemMessage(Component.translatable("text.jumpduplicator.duplicated", duplicated));
        }
    }

    public boolean canActivate(ServerPlayer player, JumpDuplicatorConfig config) {
        if (!config.enabled || player.level().isClientSide()) {
            return false;
        }

        if (!player.onGround()) {
            return false;
        }

        if (player.getAbilities().flying || player.isSpectator() || player.isSwimming() || player.onClimbable() || player.isPassenger() || player.isSleeping()) {
            return false;
        }

        // When a permission is required, any game mode passes once the level check succeeds;
        // otherwise only survival and adventure players may trigger it.
        if (config.requirePermission) {
            if (!JumpDuplicatorCommands.hasPermissionLevel(player.permissions(), config.permissionLevel)) {
                return false;
            }
        } else {
            GameType gameType = player.gameMode.getGameModeForPlayer();
            if (gameType != GameType.SURVIVAL && gameType != GameType.ADVENTURE) {
                return false;
            }
        }

        // Checked last, so jumps rejected earlier never reach the cooldown check; a cooldown of
        // zero or less always passes.
        return cooldownManager.isReady(player, config.cooldownTicks);
    }
}
