/*
 * After PlayerModel.setupAnim poses the model from a render state, reads the mantle pose stored on
 * that state under MantleAnimationController.RENDER_STATE_KEY and hands it to
 * MantlePlayerAnimator.applyThirdPerson, which changes the model in place.
 */
package com.sytaza.climbing.mixin.client;

import com.sytaza.climbing.client.animation.MantleAnimationController;
import com.sytaza.climbing.client.animation.MantleAnimationPose;
import com.sytaza.climbing.client.animation.MantlePlayerAnimator;

import net.minecraft.client.model.player.PlayerModel;
import net.minecraft.client.renderer.entity.state.AvatarRenderState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(PlayerModel.class)
public abstract class PlayerModelMantleAnimationMixin {
  /**
   * Runs after the model has posed itself, so the mantle pose blends from the model's own pose.
   */
  @Inject(method = "setupAnim(Lnet/minecraft/client/renderer/entity/state/AvatarRenderState;)V", at = @At("TAIL"))
  private void studios307Climbing$applyMantlePose(AvatarRenderState renderState, CallbackInfo callback) {
    // Render states with nothing stored under the key yield null here and are given NONE instead,
    // so the animator always gets a pose.
    MantleAnimationPose pose = renderState.getRenderData(MantleAnimationController.RENDER_STATE_KEY);
    MantlePlayerAnimator.applyThirdPerson((PlayerModel) (Object) this, pose != null ? pose : MantleAnimationPose.NONE);
  }
}
