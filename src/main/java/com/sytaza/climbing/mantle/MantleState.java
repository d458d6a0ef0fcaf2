/*
 * Holds one player's mantle session and a separately kept ground anchor. begin fills the session
 * and clear empties it, while updateGroundAnchor records where and when the server last saw the
 * player on solid ground; clear leaves that anchor untouched so it outlives sessions. A session
 * counts as active exactly while target is non-null, and motionTick advances through a vertical
 * phase of verticalTicks followed by pullTicks of pulling.
 */
package com.sytaza.climbing.mantle;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/** Progress and ownership for one player's authoritative mantle session. */
public final class MantleState {
    // How long and how far from where it was recorded a ground anchor stays usable.
    private static final long GROUND_ANCHOR_LIFETIME_TICKS = 40L;
    /**
     * Four blocks, squared so it compares against dx*dx + dz*dz without a square root.
     */
    private static final double GROUND_ANCHOR_MAX_HORIZONTAL_DISTANCE_SQR = 4.0D * 4.0D;

    // Last moment the server itself observed solid ground.
    private double lastVerifiedGroundY = Double.NaN;
    private ResourceKey<Level> groundDimension;
    private Vec3 groundPosition;
    private long groundGameTime = Long.MIN_VALUE;

    private MantleTarget target;
    private ResourceKey<Level> dimension;
    private Vec3 startPosition;
    /**
     * -1 marks no session; clear restores it.
     */
    private int requestId = -1;
    private int motionTick;
    private int verticalTicks;
    private int pullTicks;
    private int ageTicks;

    private boolean serverConfirmed;
    private boolean blocked;

    public boolean isActive() {
        return target != null;
    }

    public void begin(
            int requestId,
            MantleTarget target,
            ResourceKey<Level> dimension,
            Vec3 startPosition,
            boolean serverConfirmed) {
        this.requestId = requestId;
        this.target = target;
        this.dimension = dimension;
        this.startPosition = startPosition;
        this.motionTick = 0;
        // The vertical phase length depends on the climb height from the start position to the
        // ledge top.
        this.verticalTicks = MantleMotion.verticalTicks(startPosition.y, target.topY());
        this.pullTicks = MantleMotion.PULL_TICKS;
        this.ageTicks = 0;
        this.serverConfirmed = serverConfirmed;
        this.blocked = false;
    }

    public void clear() {
        target = null;
        dimension = null;
        startPosition = null;
        requestId = -1;
        motionTick = 0;
        verticalTicks = 0;
        pullTicks = 0;
        ageTicks = 0;
        serverConfirmed = false;
        blocked = false;
    }

    public void tickAge() {
        ageTicks++;
    }

    public int advanceMotionTick() {
        return ++motionTick;
    }

    public boolean isPulling() {
        // With verticalTicks 6 and pullTicks 4, ticks 1 to 6 are vertical, 7 to 10 are pulling,
        // and isMotionComplete first holds at tick 10.
        return motionTick > verticalTicks;
    }

    public boolean isMotionComplete() {
        return motionTick >= verticalTicks + pullTicks;
    }

    public int totalMotionTicks() {
        return verticalTicks + pullTicks;
    }

    public MantleTarget target() {
        return target;
    }

    public ResourceKey<Level> dimension() {
        return dimension;
    }

    public Vec3 startPosition() {
        return startPosition;
    }

    public int requestId() {
        return requestId;
    }

    public int motionTick() {
        return motionTick;
    }

    public int verticalTicks() {
        return verticalTicks;
    }

    public int pullTicks() {
        return pullTicks;
    }

    public int ageTicks() {
        return ageTicks;
    }

    public boolean isServerConfirmed() {
        return serverConfirmed;
    }

    public void confirmByServer() {
        serverConfirmed = true;
    }

    public boolean isBlocked() {
        return blocked;
    }

    public void markBlocked() {
        blocked = true;
    }

    public boolean hasUsableGroundAnchor(Player player) {
        // NaN means no anchor was ever recorded; the fields are all set together in
        // updateGroundAnchor, so the initial Long.MIN_VALUE time is never subtracted.
        if (Double.isNaN(lastVerifiedGroundY) || groundDimension == null || groundPosition == null
                || !groundDimension.equals(player.level().dimension())) {
            return false;
        }
        long age = player.level().getGameTime() - groundGameTime;
        double dx = player.getX() - groundPosition.x;
        double dz = player.getZ() - groundPosition.z;
        // A negative age, from a game time earlier than the recording, fails; e.g. an anchor at x
        // 0, z 0 with the player at x 3, z 3 gives 18, above 16, so it is unusable.
        return age >= 0L
                && age <= GROUND_ANCHOR_LIFETIME_TICKS
                && dx * dx + dz * dz <= GROUND_ANCHOR_MAX_HORIZONTAL_DISTANCE_SQR;
    }

    public double lastVerifiedGroundY() {
        return lastVerifiedGroundY;
    }

    public void updateGroundAnchor(Player player) {
        lastVerifiedGroundY = player.getY();
        groundDimension = player.level().dimension();
        groundPosition = player.position();
        groundGameTime = player.level().getGameTime();
    }
}
