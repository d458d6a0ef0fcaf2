/*
 * Replaces vanilla travel for the local player while its MantleState is active. Each call advances
 * the motion tick, asks MantleMotion for the scripted position at that tick, and moves there with
 * collision, then cancels normal travel. Other entities and inactive states fall through
 * unchanged.
 */
package com.sytaza.climbing.mixin.client;

import com.sytaza.climbing.mantle.MantleMotion;
import com.sytaza.climbing.mantle.MantleState;
import com.sytaza.climbing.mantle.MantlingPlayer;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(LivingEntity.class)
public abstract class ClientMantleTravelMixin {
  @Inject(method = "travel", at = @At("HEAD"), cancellable = true)
  private void studios307Climbing$applyPredictedMantle(Vec3 input, CallbackInfo callback) {
    if (!((Object) this instanceof LocalPlayer player)) return;

    MantleState state = ((MantlingPlayer) player).studios307Climbing$getMantleState();
    if (!state.isActive()) return;

    // One tick is consumed per travel call, so the scripted path advances once per movement step.
    int tick = state.advanceMotionTick();
    Vec3 desiredPosition = MantleMotion.positionForTick(state, tick);
    Vec3 movement = desiredPosition.subtract(player.position());
    Vec3 before = player.position();
    // MoverType.SELF moves with block collision, so walls can stop the player short of the target.
    player.move(MoverType.SELF, movement);
    // Clearing velocity stops leftover momentum, and resetting fall distance keeps the scripted
    // path from counting as a fall.
    player.setDeltaMovement(Vec3.ZERO);
    player.resetFallDistance();

    // Blocked means ending over 0.05 blocks from the target and covering under half the requested
    // distance: asked for 0.4, moved under 0.2.
    if (player.position().distanceToSqr(desiredPosition) > 0.0025
        && player.position().distanceToSqr(before) < movement.lengthSqr() * 0.25) {
      state.markBlocked();
    }

    // Cancelling skips vanilla travel so it cannot add its own movement this tick.
    callback.cancel();
  }
}
