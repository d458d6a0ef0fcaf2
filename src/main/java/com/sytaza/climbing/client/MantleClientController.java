/*
 * Runs the local player's mantle attempt on each client tick. While idle it refreshes a ground
 * anchor whenever support is verified. When forward and jump are held without back, sneak or
 * climbing, it asks the detector for a target from that anchor, starts the state locally and sends
 * a request with a fresh id. While active it ages the state and ends the attempt on early release,
 * any invalidation, a missing server confirmation or completed motion, then sends a finish
 * payload. Server responses are matched by protocol version and request id; acceptance confirms
 * the state and rejection fades and clears it.
 */
package com.sytaza.climbing.client;

import com.sytaza.climbing.client.animation.MantleAnimationController;
import com.sytaza.climbing.mantle.MantleDetector;
import com.sytaza.climbing.mantle.MantleServer;
import com.sytaza.climbing.mantle.MantleState;
import com.sytaza.climbing.mantle.MantleTarget;
import com.sytaza.climbing.mantle.MantlingPlayer;
import com.sytaza.climbing.network.MantleFinishPayload;
import com.sytaza.climbing.network.MantleRequestPayload;
import com.sytaza.climbing.network.MantleResponsePayload;

import java.util.Optional;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.entity.player.Input;
import net.neoforged.neoforge.client.network.ClientPacketDistributor;

public final class MantleClientController {
    /**
     * Checked after tickAge, so an attempt still unconfirmed at age 21 is ended as not completed.
     */
    private static final int SERVER_CONFIRMATION_TIMEOUT_TICKS = 20;
    /**
     * Static counter that is never reset here, so each attempt in a session gets a new id for
     * responses to be matched against.
     */
    private static int nextRequestId = 1;

    private MantleClientController() {
    }

    public static void tick(final Minecraft client) {
        final LocalPlayer player = client.player;
        if (player == null) {
            return;
        }

        final MantleState state = state(player);
        // The anchor is updated only while idle, so detection uses the last verified footing from
        // before the jump.
        if (!state.isActive() && MantleDetector.hasVerifiedSupport(player)) {
            state.updateGroundAnchor(player);
        }
        if (state.isActive()) {
            state.tickAge();
            final Input input = player.input.keyPresses;
            // Before the pull phase, dropping forward or jump or pressing sneak cancels; once
            // pulling, input is ignored.
            final boolean releasedBeforePull = !state.isPulling()
                    && (!input.forward() || !input.jump() || input.shift());
            // Cancels if the state is blocked, the player changed dimension, attempts are no
            // longer allowed, the target stopped being valid, or the server has not confirmed
            // within the timeout.
            final boolean invalid = state.isBlocked()
                    || !state.dimension().equals(player.level().dimension())
                    || !MantleDetector.canAttempt(player)
                    || !MantleDetector.isTargetStillValid(player, state.target())
                    || (!state.isServerConfirmed() && state.ageTicks() > SERVER_CONFIRMATION_TIMEOUT_TICKS);
            if (releasedBeforePull || invalid) {
                // Returning here skips the completion check, so a cancelled attempt is always
                // reported with completed false.
                finish(player, false);
                return;
            }
            if (state.isMotionComplete()) {
                finish(player, true);
            }
            return;
        }

        // Because registration is optional, no attempt starts without the server channel; it could
        // never be confirmed and would only time out.
        if (!player.connection.hasChannel(MantleRequestPayload.TYPE)) {
            return;
        }

        final Input input = player.input.keyPresses;
        // Requires forward and jump held, backward and sneak released, and the player not on a
        // climbable block.
        if (!input.forward() || input.backward() || !input.jump() || input.shift() || player.onClimbable()) {
            return;
        }

        final var approach = player.getDirection();
        if (!state.hasUsableGroundAnchor(player)) {
            return;
        }
        final Optional<MantleTarget> detected = MantleDetector.findTarget(player, approach, state.lastVerifiedGroundY());
        if (detected.isEmpty()) {
            return;
        }

        // The id is taken only after a target is found, so failed detections use no ids.
        final int requestId = nextRequestId++;
        final MantleTarget target = detected.get();
        // The attempt begins unconfirmed and runs locally at once without waiting for the server;
        // fall distance is reset as it starts.
        state.begin(requestId, target, player.level().dimension(), player.position(), false);
        player.resetFallDistance();
        ClientPacketDistributor.sendToServer(new MantleRequestPayload(
                MantleServer.PROTOCOL_VERSION,
                requestId,
                target.supportPos(),
                approach
        ));
    }

    public static void handleResponse(final MantleResponsePayload payload, final LocalPlayer player) {
        final MantleState state = state(player);
        // Ignores stale or foreign responses: a version mismatch, no active attempt, or an earlier
        // id, e.g. a rejection for id 4 arriving after attempt 5 began.
        if (payload.protocolVersion() != MantleServer.PROTOCOL_VERSION
                || !state.isActive()
                || state.requestId() != payload.requestId()) {
            return;
        }

        if (payload.accepted()) {
            state.confirmByServer();
        } else {
            // The fade is captured before clear so it still reads the attempt's state.
            MantleAnimationController.captureLocalFade(player, state);
            state.clear();
        }
    }

    private static void finish(final LocalPlayer player, final boolean completed) {
        final MantleState state = state(player);
        // Read before clear() because the finish payload must carry the id of the attempt being
        // ended.
        final int requestId = state.requestId();
        MantleAnimationController.captureLocalFade(player, state);
        state.clear();
        player.resetFallDistance();
        // The finish is sent only if the server registered its channel; the local state is cleared
        // either way.
        if (player.connection.hasChannel(MantleFinishPayload.TYPE)) {
            ClientPacketDistributor.sendToServer(new MantleFinishPayload(
                    MantleServer.PROTOCOL_VERSION,
                    requestId,
                    completed
            ));
        }
    }

    private static MantleState state(final LocalPlayer player) {
        // The cast throws ClassCastException unless the player implements MantlingPlayer, which
        // holds the per-player state.
        return ((MantlingPlayer) player).studios307Climbing$getMantleState();
    }
}
