package de.prirara.jumpduplicator.mixin;

import de.prirara.jumpduplicator.JumpDuplicatorMod;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Hands every jump from the ground that the server runs for a player to the jump detector.
 */
@Mixin(Player.class)
public abstract class PlayerJumpMixin {
    @Inject(method = "jumpFromGround", at = @At("TAIL"))
    private void jumpduplicator$onJumpFromGround(CallbackInfo callbackInfo) {
        // Client-side players never reach the detector; only the server copies entities.
        if ((Object) this instanceof ServerPlayer player) {
            JumpDuplicatorMod.jumpDetector().onPlayerJump(player);
        }
    }
}
