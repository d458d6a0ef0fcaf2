// Stand-in for Minecraft's Mth: the maths helpers the mod calls.
package net.minecraft.util;

public final class Mth {
    private Mth() {
    }

    public static int floor(final double value) {
        return (int) Math.floor(value);
    }

    public static int ceil(final double value) {
        return (int) Math.ceil(value);
    }

    public static float clamp(final float value, final float min, final float max) {
        return Math.max(min, Math.min(max, value));
    }

    public static double clamp(final double value, final double min, final double max) {
        return Math.max(min, Math.min(max, value));
    }

    public static float lerp(final float delta, final float start, final float end) {
        return start + delta * (end - start);
    }

    public static double lerp(final double delta, final double start, final double end) {
        return start + delta * (end - start);
    }

    public static float sin(final float radians) {
        // Exact, unlike Minecraft's Mth.sin, which reads a lookup table and so is slightly
        // approximate.
        return (float) Math.sin(radians);
    }

    public static float wrapDegrees(final float degrees) {
        float wrapped = degrees % 360.0F;
        return wrapped >= 180.0F ? wrapped - 360.0F : wrapped < -180.0F ? wrapped + 360.0F : wrapped;
    }

    /** Blends from start to end along the shorter way round the circle. */
    public static float rotLerpRad(final float delta, final float start, final float end) {
        float difference = (float) Math.IEEEremainder(end - start, 2.0D * Math.PI);
        return start + delta * difference;
    }
}
