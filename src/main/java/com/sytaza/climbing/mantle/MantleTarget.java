package com.sytaza.climbing.mantle;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.phys.Vec3;

/** A detected mantle: supporting block, horizontal approach side, landing spot and ledge top. */
public record MantleTarget(
        BlockPos supportPos,
        Direction approachDirection,
        Vec3 landingPosition,
        double topY) {
    /**
     * Rejects UP and DOWN, so an approach is always along X or Z.
     */
    public MantleTarget {
        if (!approachDirection.getAxis().isHorizontal()) {
            throw new IllegalArgumentException("Mantle approach direction must be horizontal");
        }
    }
}
