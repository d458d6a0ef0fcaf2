/*
 * Computes the scripted path of a mantle: a rise at the starting X/Z to just above the ledge top,
 * then an eased horizontal pull onto the landing position. Callers size the rise with
 * verticalTicks and then query positionForTick for each tick of the state.
 */
package com.sytaza.climbing.mantle;

import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

public final class MantleMotion {
    public static final double NOMINAL_RISE_PER_TICK = 0.30D;
    public static final int PULL_TICKS = 4;

    private MantleMotion() {
    }

    /**
     * Rise length at about 0.3 blocks per tick, with a minimum of 2: a 2.0-block rise gives
     * ceil(6.67) = 7 ticks.
     */
    public static int verticalTicks(double startY, double targetY) {
        return Math.max(2, Mth.ceil(Math.max(0.0D, targetY - startY) / NOMINAL_RISE_PER_TICK));
    }

    public static Vec3 positionForTick(MantleState state, int tick) {
        Vec3 start = state.startPosition();
        Vec3 landing = state.target().landingPosition();
        int verticalTicks = state.verticalTicks();

        // Tick 0 is the start position; tick verticalTicks reaches topY + 0.02, the same height at
        // which findTarget checked the lifted body.
        if (tick <= verticalTicks) {
            double progress = smoothStep((double) tick / verticalTicks);
            return new Vec3(
                    start.x,
                    Mth.lerp(progress, start.y, state.target().topY() + 0.02D),
                    start.z
            );
        }

        // After the rise, X/Z ease toward the landing at landing height; ticks past verticalTicks
        // + pullTicks stay clamped at the landing.
        double progress = smoothStep((double) (tick - verticalTicks) / state.pullTicks());
        return new Vec3(
                Mth.lerp(progress, start.x, landing.x),
                landing.y,
                Mth.lerp(progress, start.z, landing.z)
        );
    }

    private static double smoothStep(double value) {
        double clamped = Mth.clamp(value, 0.0D, 1.0D);
        return clamped * clamped * (3.0D - 2.0D * clamped);
    }
}
