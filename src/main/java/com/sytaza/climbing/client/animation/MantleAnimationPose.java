/*
 * Immutable snapshot of mantle animation progress: a blend weight, rise, pull and overall progress
 * in 0..1, and a phase angle for the limb cycle. fromMotion derives every field from one animation
 * tick and the two phase lengths using smoothStep easing; fromState feeds it from a MantleState,
 * and faded scales only the weight.
 */
package com.sytaza.climbing.client.animation;

import com.sytaza.climbing.mantle.MantleState;

import net.minecraft.util.Mth;

public record MantleAnimationPose(float weight, float overallProgress, float riseProgress, float pullProgress, float cycle) {
    /**
     * All-zero pose; isVisible is false for it, so the animators skip it.
     */
    public static final MantleAnimationPose NONE = new MantleAnimationPose(0.0F, 0.0F, 0.0F, 0.0F, 0.0F);

    /**
     * Durations in animation ticks.
     */
    private static final float INTRO_TICKS = 1.5F;
    private static final float OUTRO_TICKS = 2.0F;
    private static final float CYCLE_RADIANS_PER_TICK = 0.65F;

    public static MantleAnimationPose fromState(MantleState state, float partialTick) {
        // Subtracting one and adding partialTick interpolates between the previous and current
        // tick, clamped to the state's total length.
        float animationTick = Mth.clamp(
                state.motionTick() - 1.0F + partialTick,
                0.0F,
                state.totalMotionTicks()
        );
        return fromMotion(animationTick, state.verticalTicks(), state.pullTicks());
    }

    public static MantleAnimationPose fromMotion(float animationTick, int verticalTicks, int pullTicks) {
        // Non-positive phase lengths would divide by zero in the progress terms below.
        if (verticalTicks <= 0 || pullTicks <= 0) {
            return NONE;
        }

        float totalTicks = verticalTicks + pullTicks;
        float tick = Mth.clamp(animationTick, 0.0F, totalTicks);
        // Weight eases in over the first 1.5 ticks and out over the last 2. With verticalTicks 8,
        // pullTicks 4 and tick 11: outroStart is 10, (11 - 10) / 2 = 0.5, smoothStep gives 0.5,
        // intro is 1, so weight is 0.5.
        float intro = smoothStep(Mth.clamp(tick / INTRO_TICKS, 0.0F, 1.0F));
        float outroStart = Math.max(0.0F, totalTicks - OUTRO_TICKS);
        float outro = 1.0F - smoothStep(Mth.clamp((tick - outroStart) / OUTRO_TICKS, 0.0F, 1.0F));
        float rise = smoothStep(Mth.clamp(tick / verticalTicks, 0.0F, 1.0F));
        // Pull stays 0 until the rise phase ends, then eases to 1 over pullTicks.
        float pull = smoothStep(Mth.clamp((tick - verticalTicks) / pullTicks, 0.0F, 1.0F));

        // cycle grows linearly without wrapping; the animator takes its sine.
        return new MantleAnimationPose(intro * outro, tick / totalTicks, rise, pull, tick * CYCLE_RADIANS_PER_TICK);
    }

    public boolean isVisible() {
        return this.weight > 0.001F;
    }

    public MantleAnimationPose faded(float factor) {
        float clamped = Mth.clamp(factor, 0.0F, 1.0F);
        return new MantleAnimationPose(
                this.weight * clamped,
                this.overallProgress,
                this.riseProgress,
                this.pullProgress,
                this.cycle
        );
    }

    /**
     * Cubic ease 3x² − 2x³ on input clamped to 0..1: 0 maps to 0, 0.5 to 0.5 and 1 to 1.
     */
    public static float smoothStep(float value) {
        float clamped = Mth.clamp(value, 0.0F, 1.0F);
        return clamped * clamped * (3.0F - 2.0F * clamped);
    }
}
