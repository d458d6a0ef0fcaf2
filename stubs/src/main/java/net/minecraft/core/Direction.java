// Stand-in for Minecraft's Direction, in the game's ordinal order.
package net.minecraft.core;

import net.minecraft.util.Mth;

public enum Direction {
    DOWN(0, Axis.Y),
    UP(0, Axis.Y),
    NORTH(0, Axis.Z),
    SOUTH(0, Axis.Z),
    WEST(-1, Axis.X),
    EAST(1, Axis.X);

    // Horizontal directions by yaw quarter: yaw 0 faces south, 90 west, 180 north, 270 east.
    private static final Direction[] BY_YAW = {SOUTH, WEST, NORTH, EAST};
    private final int stepX;
    private final Axis axis;

    Direction(final int stepX, final Axis axis) {
        this.stepX = stepX;
        this.axis = axis;
    }

    public static Direction fromYRot(final double yaw) {
        return BY_YAW[Mth.floor(yaw / 90.0D + 0.5D) & 3];
    }

    public int getStepX() {
        return stepX;
    }

    public int getStepZ() {
        return this == SOUTH ? 1 : this == NORTH ? -1 : 0;
    }

    public Axis getAxis() {
        return axis;
    }

    public enum Axis {
        X, Y, Z;

        public boolean isHorizontal() {
            return this != Y;
        }
    }
}
