/*
 * Runs the server side of a mantle: a request is checked against held input, look direction, a
 * recent server-observed ground anchor and a fresh terrain detection, and then a session is
 * started in the player's MantleState and acknowledged. Each server tick then moves the player one
 * motion tick along MantleMotion's curve, canceling on outside displacement, damage, timeout,
 * dimension change or an invalid target, and teleports to the landing spot once motion completes.
 * While a session is active, client position packets are ignored so server placement wins, and
 * observers receive animation payloads.
 */
package com.sytaza.climbing.mantle;

import com.sytaza.climbing.ClimbingMod;
import com.sytaza.climbing.network.MantleAnimationPayload;
import com.sytaza.climbing.network.MantleFinishPayload;
import com.sytaza.climbing.network.MantleRequestPayload;
import com.sytaza.climbing.network.MantleResponsePayload;

import java.util.Optional;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.network.protocol.game.ServerboundMovePlayerPacket;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.player.Input;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * Owns mantle validation and the authoritative mantle state.
 */
public final class MantleServer {
    /**
     * Requests with a different version are rejected and finish messages with one are ignored, so
     * client and server must agree on this value.
     */
    public static final int PROTOCOL_VERSION = 1;

    /**
     * At 20 ticks per second a session may run about three seconds before the tick loop rejects
     * it.
     */
    private static final int SESSION_TIMEOUT_TICKS = 60;
    /**
     * Minimum horizontal dot product of the look vector with the approach step; because the look
     * vector is three-dimensional, a steep pitch shrinks it too, e.g. looking straight on but 70
     * degrees up gives about 0.34 and fails.
     */
    private static final double REQUIRED_APPROACH_DOT = 0.35D;
    /**
     * Squared distances: 0.0025 allows 0.05 blocks between the server's own move and its target,
     * while 0.04 allows 0.2 blocks of drift from the expected position before outside movement is
     * assumed.
     */
    private static final double SERVER_MOVEMENT_TOLERANCE_SQR = 0.0025D;
    private static final double EXTERNAL_DISPLACEMENT_TOLERANCE_SQR = 0.04D;

    private MantleServer() {
    }

    public static void handleRequest(MantleRequestPayload payload, ServerPlayer player) {
        MantleState state = state(player);
        // Refreshing the anchor first lets a request sent while standing on ground use the current
        // height rather than an older one.
        if (MantleDetector.hasVerifiedSupport(player)) {
            state.updateGroundAnchor(player);
        }
        Optional<MantleTarget> detected = Optional.empty();
        // A request arriving during an active session fails this check, so it falls through to
        // reject and ends the running session.
        if (payload.protocolVersion() == PROTOCOL_VERSION
                && !state.isActive()
                && hasMantleInput(player)
                && payload.approachDirection().getAxis().isHorizontal()
                // Require the current look direction to corroborate the
                // client's claimed approach before spending CPU on terrain
                // checks. This is cheap forged-input pressure relief, not a
                // security proof: rotations arrive in separate packets.
                && isFacingApproach(player, payload)
                && state.hasUsableGroundAnchor(player)
                && !player.onClimbable()) {
            // Never let a fresh client-supplied support become the trusted
            // source of truth; detection starts from the last server-observed
            // ground height.
            detected = MantleDetector.findTarget(player, payload.approachDirection(), state.lastVerifiedGroundY());
        }
        // The client's claimed support block must match what the server detected independently;
        // any mismatch or failed gate rejects.
        if (detected.isEmpty() || !detected.get().supportPos().equals(payload.supportPos())) {
            reject(player, payload.requestId(), true);
            return;
        }

        MantleTarget target = detected.get();
        state.begin(payload.requestId(), target, player.level().dimension(), player.position(), true);
        // Zeroing velocity and fall distance keeps leftover momentum and accumulated fall damage
        // from carrying into the server-driven motion.
        player.setDeltaMovement(Vec3.ZERO);
        player.resetFallDistance();

        sendToPlayerIfAvailable(player, new MantleResponsePayload(PROTOCOL_VERSION, payload.requestId(), true));
        broadcastAnimation(player, state, true, false);
    }

    public static void handleFinish(MantleFinishPayload payload, ServerPlayer player) {
        MantleState state = state(player);
        if (payload.protocolVersion() != PROTOCOL_VERSION
                || !state.isActive()
                || state.requestId() != payload.requestId()) {
            return;
        }
        // The client reporting an unfinished mantle aborts the session; a completed report is then
        // rechecked against the terrain.
        if (!payload.completed()) {
            reject(player, payload.requestId(), true);
            return;
        }
        if (!MantleDetector.isTargetStillValid(player, state.target())) {
            reject(player, payload.requestId(), true);
            return;
        }
        // A finish that arrives before the server's own motion reaches its end does nothing; the
        // tick loop completes the mantle when motion catches up.
        if (state.isMotionComplete()) {
            completeMantle(player, state);
        }
    }

    public static void tick(MinecraftServer server) {
        for (ServerPlayer player : server.getPlayerList().getPlayers()) {
            MantleState state = state(player);
            if (state.isActive()) {
                state.tickAge();
                // Checked against the position for the current, not yet advanced, motion tick,
                // i.e. where the server placed the player last tick.
                Vec3 expectedCurrentPosition = MantleMotion.positionForTick(state, state.motionTick());
                if (player.position().distanceToSqr(expectedCurrentPosition)
                        > EXTERNAL_DISPLACEMENT_TOLERANCE_SQR) {
                    // External motion or position correction invalidates the
                    // current handoff, but the server still must not force the
                    // player back to the session starting point.
                    cancelPreservingMovement(player, state.requestId(), "external movement");
                } else if (player.hurtTime > 0) {
                    // Damage invalidates the authority handoff. Abort without
                    // undoing the server's validated movement along the mantle
                    // curve.
                    cancelPreservingMovement(player, state.requestId(), "damage");
                } else {
                    // Letting go of the input only aborts during the vertical phase; once pulling
                    // has begun the mantle continues without it.
                    boolean releasedBeforePull = !state.isPulling() && !hasMantleInput(player);
                    if (releasedBeforePull
                            || state.ageTicks() > SESSION_TIMEOUT_TICKS
                            || !state.dimension().equals(player.level().dimension())
                            || !MantleDetector.canAttempt(player)
                            || !MantleDetector.isTargetStillValid(player, state.target())) {
                        reject(player, state.requestId(), true);
                    } else {
                        int motionTick = state.advanceMotionTick();
                        Vec3 desiredPosition = MantleMotion.positionForTick(state, motionTick);
                        // Moving with MoverType.SELF applies collisions, so a blocked path leaves
                        // the player short of the target and the distance check below rejects.
                        player.move(MoverType.SELF, desiredPosition.subtract(player.position()));
                        player.setDeltaMovement(Vec3.ZERO);
                        player.resetFallDistance();
                        if (player.position().distanceToSqr(desiredPosition) > SERVER_MOVEMENT_TOLERANCE_SQR) {
                            reject(player, state.requestId(), true);
                        } else if (state.isMotionComplete()) {
                            completeMantle(player, state);
                        }
                    }
                }
            } else if (MantleDetector.hasVerifiedSupport(player)) {
                state.updateGroundAnchor(player);
            }
        }
    }

    public static boolean shouldIgnoreClientMovement(ServerPlayer player, ServerboundMovePlayerPacket packet) {
        MantleState state = state(player);
        if (!state.isActive()) {
            return false;
        }
        // The packet getters fall back to the player's current values for fields the packet does
        // not carry.
        double x = packet.getX(player.getX());
        double y = packet.getY(player.getY());
        double z = packet.getZ(player.getZ());
        float yaw = packet.getYRot(player.getYRot());
        float pitch = packet.getXRot(player.getXRot());
        if (!Double.isFinite(x) || !Double.isFinite(y) || !Double.isFinite(z)
                || !Float.isFinite(yaw) || !Float.isFinite(pitch)) {
            // Non-finite values are not handled here and go on to the normal movement handling.
            return false;
        }

        // Keep view controls responsive while client positions are ignored.
        if (packet.hasRotation()) {
            player.absSnapRotationTo(Mth.wrapDegrees(yaw), Mth.wrapDegrees(pitch));
        }
        // Rotation-only packets return false and are processed normally; any packet carrying a
        // position is ignored while the session runs.
        return packet.hasPosition();
    }

    /** Cancels without losing the authoritative progress made so far. */
    public static void reject(ServerPlayer player, int requestId, boolean synchronizePosition) {
        MantleState state = state(player);
        boolean wasActive = state.isActive();
        // Captured before the state is cleared; the teleport resyncs the client to where the
        // server actually has the player.
        Vec3 synchronizedPosition = player.position();
        if (wasActive) {
            // Broadcast before clear because the payload reads the session's tick counts from the
            // state.
            broadcastAnimation(player, state, false, false);
        }
        state.clear();
        // The failure response is sent even when no session was active, e.g. for a rejected
        // request.
        sendToPlayerIfAvailable(player, new MantleResponsePayload(PROTOCOL_VERSION, requestId, false));
        if (wasActive) {
            player.setDeltaMovement(Vec3.ZERO);
            player.resetFallDistance();
        }
        if (wasActive && synchronizePosition) {
            player.connection.teleport(
                    synchronizedPosition.x,
                    synchronizedPosition.y,
                    synchronizedPosition.z,
                    player.getYRot(),
                    player.getXRot());
        }
        ClimbingMod.LOGGER.debug(
                "Rejected mantle request {} from {}",
                requestId,
                player.getPlainTextName());
    }

    /**
     * Unlike reject, this neither zeroes velocity nor teleports, so the player keeps the position
     * and motion they have.
     */
    private static void cancelPreservingMovement(ServerPlayer player, int requestId, String reason) {
        MantleState state = state(player);
        if (state.isActive()) {
            broadcastAnimation(player, state, false, false);
        }
        state.clear();
        sendToPlayerIfAvailable(player, new MantleResponsePayload(PROTOCOL_VERSION, requestId, false));
        ClimbingMod.LOGGER.debug(
                "Canceled mantle request {} for {} after {}",
                requestId,
                player.getPlainTextName(),
                reason);
    }

    private static void completeMantle(ServerPlayer player, MantleState state) {
        // Rechecked here because handleFinish and tick both call in, and the terrain may have
        // changed since the last validation.
        if (!state.isMotionComplete() || !MantleDetector.isTargetStillValid(player, state.target())) {
            reject(player, state.requestId(), true);
            return;
        }

        Vec3 landing = state.target().landingPosition();
        // Sent with completed set before clearing so observers get the final tick counts.
        broadcastAnimation(player, state, false, true);
        state.clear();
        player.setDeltaMovement(Vec3.ZERO);
        player.resetFallDistance();
        player.connection.teleport(
                landing.x,
                landing.y,
                landing.z,
                player.getYRot(),
                player.getXRot());
    }

    private static void broadcastAnimation(
            ServerPlayer climber,
            MantleState state,
            boolean active,
            boolean completed) {
        MantleAnimationPayload payload = animationPayload(climber, state, active, completed);
        // The climber is skipped because its own client learns the outcome through
        // MantleResponsePayload.
        for (ServerPlayer observer : climber.level().getChunkSource().chunkMap.getPlayersWatching(climber)) {
            if (observer != climber) {
                sendToPlayerIfAvailable(observer, payload);
            }
        }
    }

    /**
     * Lets a player who starts watching mid-session see the animation already in progress.
     */
    public static void syncAnimationToObserver(Entity entity, ServerPlayer observer) {
        if (!(entity instanceof ServerPlayer climber) || climber == observer) {
            return;
        }
        MantleState state = state(climber);
        if (state.isActive()) {
            sendToPlayerIfAvailable(observer, animationPayload(climber, state, true, false));
        }
    }

    private static void sendToPlayerIfAvailable(ServerPlayer player, CustomPacketPayload payload) {
        // Skip players whose connection does not carry this payload's channel.
        if (player.connection.hasChannel(payload.type())) {
            PacketDistributor.sendToPlayer(player, payload);
        }
    }

    private static MantleAnimationPayload animationPayload(
            ServerPlayer climber,
            MantleState state,
            boolean active,
            boolean completed) {
        return new MantleAnimationPayload(
                PROTOCOL_VERSION,
                climber.getId(),
                active,
                completed,
                state.motionTick(),
                state.verticalTicks(),
                state.pullTicks());
    }

    private static boolean hasMantleInput(ServerPlayer player) {
        // Uses the last input the client reported, not anything the server derives.
        Input input = player.getLastClientInput();
        // Forward and jump held, without backward or sneak.
        return input.forward()
                && !input.backward()
                && input.jump()
                && !input.shift();
    }

    private static boolean isFacingApproach(ServerPlayer player, MantleRequestPayload payload) {
        Vec3 look = player.getLookAngle();
        return look.x * payload.approachDirection().getStepX() + look.z * payload.approachDirection().getStepZ()
                >= REQUIRED_APPROACH_DOT;
    }

    private static MantleState state(ServerPlayer player) {
        // Every ServerPlayer must implement MantlingPlayer, or this cast throws.
        return ((MantlingPlayer) player).studios307Climbing$getMantleState();
    }
}
