/*
 * Nudges the first-person camera while the local player mantles, right after Camera.update aligns
 * the camera with its entity. It samples the mantle pose at the current partial tick and turns its
 * progress, cycle and weight into a small vertical dip and a sideways sway, applied through the
 * camera's own move.
 */
package com.sytaza.climbing.mixin.client;

import com.sytaza.climbing.client.animation.MantleAnimationController;
import com.sytaza.climbing.client.animation.MantleAnimationPose;

import net.minecraft.client.Camera;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.util.Mth;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(Camera.class)
public abstract class CameraMantleAnimationMixin {
  @Shadow
  protected abstract void move(float forward, float up, float right);

  /**
   * Injecting after alignWithEntity means the offset lands on the already aligned camera; before
   * it, the alignment would overwrite the offset.
   */
  @Inject(method = "update", at = @At(value = "INVOKE", target = "Lnet/minecraft/client/Camera;alignWithEntity(F)V", shift = At.Shift.AFTER))
  private void studios307Climbing$applyMantleCamera(DeltaTracker deltaTracker, CallbackInfo callback) {
    Camera camera = (Camera) (Object) this;
    Minecraft client = Minecraft.getInstance();
    LocalPlayer player = client.player;
    // Only the local player's own first-person view is offset; third-person (detached) cameras and
    // spectated entities are left alone.
    if (player == null || camera.entity() != player || camera.isDetached()) return;
    float partialTick = camera.getCameraEntityPartialTicks(deltaTracker);
    MantleAnimationPose pose = MantleAnimationController.sample(player, partialTick);
    if (!pose.isVisible()) return;
    // Sine over progress 0..1 is zero at both ends and peaks mid-mantle: progress 0.5 with weight
    // 1 gives -0.055, a dip.
    float settle = -0.055F * Mth.sin(pose.overallProgress() * (float) Math.PI) * pose.weight();
    // Sway fades out as the pull finishes; with cycle π/2, pull 0 and weight 1 it is 0.014.
    float sway = 0.014F * Mth.sin(pose.cycle()) * (1.0F - pose.pullProgress()) * pose.weight();
    this.move(0.0F, settle, sway);
  }
}
