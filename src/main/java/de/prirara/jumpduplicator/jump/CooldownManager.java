/*
 * Remembers, per player UUID, the game tick of each player's last activation and answers whether a
 * given cooldown has passed since then.
 */
package de.prirara.jumpduplicator.jump;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;

public final class CooldownManager {
    private final Map<UUID, Long> lastActivationTick = new HashMap<>();

    public boolean isReady(ServerPlayer player, int cooldownTicks) {
        if (cooldownTicks <= 0) {
            return true;
        }

        long now = player.level().getGameTime();
        Long lastTick = lastActivationTick.get(player.getUUID());
        // With a 40-tick cooldown and last use at tick 100, the player is ready again from tick
        // 140.
        return lastTick == null || now - lastTick >= cooldownTicks;
    }

    public void markUsed(ServerPlayer player) {
        lastActivationTick.put(player.getUUID(), player.level().getGameTime());
    }

    public void clear() {
        lastActivationTick.clear();
    }
}
