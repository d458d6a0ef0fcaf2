/*
 * Decides whether a player may start a mantle and locates the block to climb onto. findTarget
 * probes a column just past the player's box in the approach direction, walking upward from foot
 * level and failing at the first block that is not solid. It returns the first block whose top
 * lies within the height limits and whose landing spot, rise path and pull path are free of block
 * collisions. isTargetStillValid repeats the block and path checks on a stored target, so a mantle
 * in progress can be re-checked against the current world.
 */
package com.sytaza.climbing.mantle;

import com.sytaza.climbing.ClimbingMod;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.Registries;
import net.minecraft.tags.TagKey;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Finds and validates ledges the player can mantle onto.
 * Only blocks with a full collision shape that are not tagged unclimbable count as supports.
 */
public final class MantleDetector {
    /**
     * Heights are measured to the top of the support block: MAX_HEIGHT applies against both
     * groundY and the player's Y, MIN_HEIGHT only against groundY.
     */
    public static final double MAX_HEIGHT = 4.0D;
    public static final double MIN_HEIGHT = 1.5D;
    /**
     * Players who have fallen more than this many blocks cannot start a mantle.
     */
    public static final double MAX_START_FALL_DISTANCE = 3.0D;
    /**
     * Margin for floating-point error: collision boxes are shrunk by it and upper height bounds
     * are widened by it.
     */
    public static final double COLLISION_EPSILON = 1.0E-4D;

    public static final TagKey<Block> UNCLIMBABLE = TagKey.create(
            Registries.BLOCK,
            ClimbingMod.id("unclimbable")
    );

    private MantleDetector() {
    }

    /**
     * Every condition must hold; for example, a player still in hurt recoil (hurtTime not zero)
     * cannot start.
     */
    public static boolean canAttempt(Player player) {
        return player.isAlive()
                && !player.isSpectator()
                && player.hurtTime == 0
                && !player.getAbilities().flying
                && !player.isFallFlying()
                && !player.isPassenger()
                && !player.isSleeping()
                && !player.isSwimming()
                && !player.isInWater()
                && !player.isInLava()
                && player.fallDistance <= MAX_START_FALL_DISTANCE;
    }

    /**
     * Probes a slab 0.06 below the feet, inset 0.01 horizontally so that a wall touching the sides
     * does not count as ground.
     */
    public static boolean hasVerifiedSupport(Player player) {
        AABB supportProbe = player.getBoundingBox()
                .deflate(0.01D, 0.0D, 0.01D)
                .move(0.0D, -0.06D, 0.0D);
        return !player.level().noBlockCollision(player, supportProbe);
    }

    public static Optional<MantleTarget> findTarget(
            Player player,
            Direction approachDirection,
            double groundY
    ) {
        if (!canAttempt(player) || !approachDirection.getAxis().isHorizontal() || Double.isNaN(groundY)) {
            return Optional.empty();
        }

        AABB body = player.getBoundingBox();
        // The probe sits 0.04 past the leading face on the axis of travel and at the player's
        // centre on the other axis.
        double probeX = approachDirection.getStepX() > 0
                ? body.maxX + 0.04D
                : approachDirection.getStepX() < 0 ? body.minX - 0.04D : player.getX();
        double probeZ = approachDirection.getStepZ() > 0
                ? body.maxZ + 0.04D
                : approachDirection.getStepZ() < 0 ? body.minZ - 0.04D : player.getZ();

        // The 0.05 lift keeps a player standing exactly on a block top from sampling the block
        // under their feet. With groundY 64.0, maximumSupportY is floor(67.9999) = 67, whose top
        // is exactly 4 above the ground.
        int firstWallY = Mth.floor(player.getY() + 0.05D);
        int maximumSupportY = Mth.floor(groundY + MAX_HEIGHT - COLLISION_EPSILON);
        if (firstWallY > maximumSupportY) {
            return Optional.empty();
        }

        // Blocks too low to qualify are skipped but must still be solid, so the wall has to be
        // continuous from foot level up to the ledge.
        for (int y = firstWallY; y <= maximumSupportY; y++) {
            BlockPos supportPos = BlockPos.containing(probeX, y, probeZ);
            BlockState state = player.level().getBlockState(supportPos);
            if (!isFullClimbableBlock(player, supportPos, state)) {
                // A non-full or unclimbable block directly between the start and
                // candidate must not be concealed by a later full block in the column.
                return Optional.empty();
            }

            double topY = supportPos.getY() + 1.0D;
            double heightFromGround = topY - groundY;
            double heightFromPlayer = topY - player.getY();

            // Example with groundY and player Y both 64: block 64 has its top at 65, only 1.0
            // high, and is skipped; block 65 tops out at 66, 2.0 high, and is taken if its paths
            // are clear.
            if (heightFromGround < MIN_HEIGHT
                    || heightFromGround > MAX_HEIGHT + COLLISION_EPSILON
                    || heightFromPlayer < 0.45D
                    || heightFromPlayer > MAX_HEIGHT + COLLISION_EPSILON) {
                continue;
            }

            // The landing is the bottom centre of the block above the support, meaning the player
            // stands on the support.
            Vec3 landing = Vec3.atBottomCenterOf(supportPos.above());
            MantleTarget target = new MantleTarget(
                    supportPos.immutable(),
                    approachDirection,
                    landing,
                    topY
            );

            if (isLandingAndPathClear(player, target)) {
                return Optional.of(target);
            }
        }

        return Optional.empty();
    }

    /**
     * Only the support block and the paths are re-checked; approach direction and height limits
     * are not re-examined.
     */
    public static boolean isTargetStillValid(Player player, MantleTarget target) {
        BlockState support = player.level().getBlockState(target.supportPos());
        return isFullClimbableBlock(player, target.supportPos(), support)
                && isLandingAndPathClear(player, target);
    }

    private static boolean isFullClimbableBlock(
            Player player,
            BlockPos pos,
            BlockState state
    ) {
        return !state.is(UNCLIMBABLE) && state.isCollisionShapeFullBlock(player.level(), pos);
    }

    private static boolean isLandingAndPathClear(Player player, MantleTarget target) {
        if (!isLandingClear(player, target)) {
            return false;
        }

        // standingBody is the player's standing box lifted onto the ledge top at the current X/Z;
        // verticalPath spans from the current box up to it, so a ceiling overhead blocks the rise.
        AABB standingBody = player.getDimensions(Pose.STANDING)
                .makeBoundingBox(player.getX(), target.topY() + 0.02D, player.getZ())
                .deflate(COLLISION_EPSILON);
        AABB verticalPath = player.getBoundingBox()
                .minmax(standingBody)
                .deflate(COLLISION_EPSILON);
        if (!player.level().noBlockCollision(player, verticalPath)) {
            return false;
        }

        AABB landingBody = player.getDimensions(Pose.STANDING)
                .makeBoundingBox(target.landingPosition())
                .deflate(COLLISION_EPSILON);
        // The box swept from the lifted position to the landing must also be free of blocks, so an
        // obstacle on the ledge edge blocks the pull.
        AABB pullPath = standingBody.minmax(landingBody).deflate(COLLISION_EPSILON);
        return player.level().noBlockCollision(player, pullPath);
    }

    private static boolean isLandingClear(Player player, MantleTarget target) {
        if (player.level().getBlockState(target.supportPos()).is(UNCLIMBABLE)) {
            return false;
        }

        AABB landingBody = player.getDimensions(Pose.STANDING)
                .makeBoundingBox(target.landingPosition())
                .deflate(COLLISION_EPSILON);
        // Beyond the standing box being free, the block at the landing feet must contain no fluid.
        return player.level().noCollision(player, landingBody)
                && player.level().getFluidState(BlockPos.containing(target.landingPosition())).isEmpty();
    }
}
