/*
 * Applies a MantleAnimationPose to the player model in third person and to one arm's pose stack in
 * first person. Both entry points return early for near-zero weight. Otherwise they move the model
 * toward target angles scaled by the pose weight, so a fading pose eases back into the model's
 * existing animation. pullProgress shifts the limbs from a reaching climb toward a fixed pull
 * stance, while the sine of cycle alternates left and right.
 */
package com.sytaza.climbing.client.animation;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.model.player.PlayerModel;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.HumanoidArm;

public final class MantlePlayerAnimator {
    private MantlePlayerAnimator() {
    }

    /**
     * Every blend starts from the angles the model parts already hold, so this must see the model
     * after its normal pose has been set.
     */
    public static void applyThirdPerson(PlayerModel model, MantleAnimationPose pose) {
        float weight = pose.weight();
        if (weight <= 0.001F) {
            return;
        }

        float pull = pose.pullProgress();
        float handCycle = Mth.sin(pose.cycle());
        // rightReach and leftReach are complementary: at sin = 1 the right arm is fully raised at
        // -2.85 rad and the left arm is at -2.2 rad.
        float rightReach = 0.5F + 0.5F * handCycle;
        float leftReach = 1.0F - rightReach;

        // Arms alternate reaching upward while rising, then settle lower during the pull.
        float rightArmX = Mth.lerp(rightReach, -2.2F, -2.85F);
        float leftArmX = Mth.lerp(leftReach, -2.2F, -2.85F);
        // As pull goes from 0 to 1, both arms converge on -1.2 rad regardless of cycle.
        rightArmX = Mth.lerp(pull, rightArmX, -1.2F);
        leftArmX = Mth.lerp(pull, leftArmX, -1.2F);
        model.rightArm.xRot = blendRotation(weight, model.rightArm.xRot, rightArmX);
        model.leftArm.xRot = blendRotation(weight, model.leftArm.xRot, leftArmX);
        model.rightArm.yRot = blendRotation(weight, model.rightArm.yRot, Mth.lerp(pull, -0.18F, -0.05F));
        model.leftArm.yRot = blendRotation(weight, model.leftArm.yRot, Mth.lerp(pull, 0.18F, 0.05F));
        model.rightArm.zRot = blendRotation(weight, model.rightArm.zRot, Mth.lerp(pull, -0.12F, -0.04F));
        model.leftArm.zRot = blendRotation(weight, model.leftArm.zRot, Mth.lerp(pull, 0.12F, 0.04F));

        // While rising, the legs swing opposite each other with the cycle; during the pull they
        // settle at 0.85 and -0.22 rad.
        float rightLegX = Mth.lerp(pull, handCycle * 0.58F, 0.85F);
        float leftLegX = Mth.lerp(pull, -handCycle * 0.58F, -0.22F);
        model.rightLeg.xRot = blendRotation(weight, model.rightLeg.xRot, rightLegX);
        model.leftLeg.xRot = blendRotation(weight, model.leftLeg.xRot, leftLegX);
        model.rightLeg.yRot = blendRotation(weight, model.rightLeg.yRot, -0.08F);
        model.leftLeg.yRot = blendRotation(weight, model.leftLeg.yRot, 0.08F);
        model.rightLeg.zRot = blendRotation(weight, model.rightLeg.zRot, 0.03F);
        model.leftLeg.zRot = blendRotation(weight, model.leftLeg.zRot, -0.03F);

        model.body.xRot = blendRotation(weight, model.body.xRot, Mth.lerp(pull, 0.12F, 0.52F));
        // Body sway shrinks to zero as pull reaches 1.
        model.body.zRot = blendRotation(weight, model.body.zRot, handCycle * 0.035F * (1.0F - pull));

        // Tilt the head up toward the ledge while rising, then down during the pull.
        float headOffset = Mth.lerp(pull, -0.12F, 0.16F);
        // The offset is added to the current head pitch, so the look direction is kept. The result
        // is clamped to ±1.1 rad and blended at 65% of the weight.
        float targetHeadX = Mth.clamp(model.head.xRot + headOffset, -1.1F, 1.1F);
        model.head.xRot = blendRotation(weight * 0.65F, model.head.xRot, targetHeadX);
    }

    /**
     * Left-arm motion uses the cycle shifted by π, so the arms reach alternately; side mirrors the
     * horizontal offset, yaw and roll for the left arm.
     */
    public static void applyFirstPerson(PoseStack poseStack, HumanoidArm arm, MantleAnimationPose pose) {
        float weight = pose.weight();
        if (weight <= 0.001F) {
            return;
        }

        float side = arm == HumanoidArm.RIGHT ? 1.0F : -1.0F;
        float armPhase = pose.cycle() + (arm == HumanoidArm.RIGHT ? 0.0F : (float) Math.PI);
        float reach = 0.5F + 0.5F * Mth.sin(armPhase);
        float pull = pose.pullProgress();

        float lift = Mth.lerp(pull, 0.14F + reach * 0.12F, 0.06F);
        // Every translation and angle is multiplied by weight, so the stack is barely changed as
        // weight approaches zero.
        poseStack.translate(side * 0.02F * weight, lift * weight, -0.025F * weight);
        poseStack.mulPose(Axis.XP.rotationDegrees(Mth.lerp(pull, -10.0F, 7.0F) * weight));
        poseStack.mulPose(Axis.YP.rotationDegrees(side * Mth.lerp(pull, -3.0F, 2.0F) * weight));
        poseStack.mulPose(Axis.ZP.rotationDegrees(side * (4.0F + reach * 6.0F) * (1.0F - pull * 0.5F) * weight));
    }

    private static float blendRotation(float weight, float current, float target) {
        // rotLerpRad interpolates along the shorter angle: weight 1 gives the target, weight 0
        // keeps the current angle.
        return Mth.rotLerpRad(Mth.clamp(weight, 0.0F, 1.0F), current, target);
    }
}
