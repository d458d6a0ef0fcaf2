/*
 * Chooses which mantle animation pose to draw for a player on the client. It checks three sources
 * in order: the player's own active MantleState, then a short cancel fade captured when an
 * animation stopped, then a remote track started by a network payload for another entity. Fades
 * and remote tracks live in two static maps keyed by entity id. handleRemote and captureLocalFade
 * fill the maps, sample reads them each frame and drops expired entries, and clear or removeEntity
 * discard them. Timing uses the level's game time plus the render partial tick, so a track
 * advances with world ticks rather than with payload arrival.
 */
package com.sytaza.climbing.client.animation;

import com.sytaza.climbing.ClimbingMod;
import com.sytaza.climbing.mantle.MantleServer;
import com.sytaza.climbing.mantle.MantleState;
import com.sytaza.climbing.mantle.MantlingPlayer;
import com.sytaza.climbing.network.MantleAnimationPayload;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.util.context.ContextKey;
import net.minecraft.world.entity.player.Player;

public final class MantleAnimationController {
    public static final ContextKey<MantleAnimationPose> RENDER_STATE_KEY = new ContextKey<>(
            ClimbingMod.id("mantle_animation")
    );

    /**
     * Length of the cancel fade in ticks, and also how long a remote track stays stored after its
     * last animation tick.
     */
    private static final float CANCEL_FADE_TICKS = 2.0F;
    /**
     * Upper bound on verticalTicks + pullTicks accepted from a payload; payloads with longer
     * animations are ignored.
     */
    private static final int MAX_ANIMATION_TICKS = 128;
    /**
     * Remote animations started by active payloads; each entry records its start time so sample
     * can advance it every frame.
     */
    private static final Map<Integer, RemoteTrack> REMOTE_TRACKS = new HashMap<>();
    /**
     * Fades for animations that stopped; sample checks these before REMOTE_TRACKS, so a fade hides
     * a remote track stored for the same id.
     */
    private static final Map<Integer, FadeTrack> FADING_TRACKS = new HashMap<>();

    private MantleAnimationController() {
    }

    /**
     * Returns NONE when no source applies. Expired fades and tracks are removed here, so the maps
     * are pruned as a side effect of rendering.
     */
    public static MantleAnimationPose sample(Player player, float partialTick) {
        MantleState localState = ((MantlingPlayer) player).studios307Climbing$getMantleState();
        if (localState.isActive()) {
            return MantleAnimationPose.fromState(localState, partialTick);
        }

        long gameTime = player.level().getGameTime();
        FadeTrack fadeTrack = FADING_TRACKS.get(player.getId());
        if (fadeTrack != null) {
            // Example: a fade started at game time 100, sampled at 101 with partialTick 0.5, gives
            // fadeTime 1.5; smoothStep(0.75) = 0.84375, so strength is 0.15625.
            float fadeTime = (gameTime - fadeTrack.startedGameTime) + partialTick;
            if (fadeTime >= CANCEL_FADE_TICKS) {
                // Once the fade is over, sampling falls through to any remote track for the same
                // id.
                FADING_TRACKS.remove(player.getId());
            } else {
                float strength = 1.0F - MantleAnimationPose.smoothStep(fadeTime / CANCEL_FADE_TICKS);
                return fadeTrack.pose.faded(strength);
            }
        }

        RemoteTrack remoteTrack = REMOTE_TRACKS.get(player.getId());
        if (remoteTrack == null) {
            return MantleAnimationPose.NONE;
        }

        // initialMotionTick lets a track received mid-mantle resume at the sender's tick: initial
        // 3, started at 200 and sampled at 202 with partialTick 0.25 gives 5.25.
        float animationTick = remoteTrack.initialMotionTick + (float) (gameTime - remoteTrack.startedGameTime) + partialTick;
        int totalTicks = remoteTrack.verticalTicks + remoteTrack.pullTicks;
        // The track is kept for CANCEL_FADE_TICKS past its end. fromMotion clamps the tick to
        // totalTicks, so those frames hold the final pose, whose outro weight is already zero.
        if (animationTick > totalTicks + CANCEL_FADE_TICKS) {
            REMOTE_TRACKS.remove(player.getId());
            return MantleAnimationPose.NONE;
        }

        return MantleAnimationPose.fromMotion(animationTick, remoteTrack.verticalTicks, remoteTrack.pullTicks);
    }

    public static void captureLocalFade(Player player, MantleState state) {
        // partialTick 1.0 makes fromState use the state's current motionTick without interpolating
        // back, so the fade starts from the latest pose.
        startFade(player.getId(), player.level().getGameTime(), MantleAnimationPose.fromState(state, 1.0F));
    }

    /**
     * Payloads are dropped silently when there is no level, the protocol version differs, the id
     * is negative, or the durations fail validDurations.
     */
    public static void handleRemote(MantleAnimationPayload payload, Minecraft client) {
        if (client.level == null
                || payload.protocolVersion() != MantleServer.PROTOCOL_VERSION
                || payload.entityId() < 0
                || !validDurations(payload.verticalTicks(), payload.pullTicks())) {
            return;
        }

        // The local player is animated from its own MantleState in sample, so payloads about it
        // are ignored.
        if (client.player != null && payload.entityId() == client.player.getId()) {
            return;
        }

        long gameTime = client.level.getGameTime();
        if (payload.active()) {
            // An active payload cancels this entity's fade, because sample would otherwise keep
            // showing the fade instead of the new track. A negative motionTick is raised to 0 so
            // the track starts from the beginning.
            FADING_TRACKS.remove(payload.entityId());
            REMOTE_TRACKS.put(
                    payload.entityId(),
                    new RemoteTrack(
                            gameTime,
                            Math.max(0, payload.motionTick()),
                            payload.verticalTicks(),
                            payload.pullTicks()
                    )
            );
        } else {
            // An inactive payload ends the track and fades out from the pose at the sender's final
            // tick; fromMotion clamps that tick into range.
            REMOTE_TRACKS.remove(payload.entityId());
            MantleAnimationPose finalPose = MantleAnimationPose.fromMotion(
                    payload.motionTick(),
                    payload.verticalTicks(),
                    payload.pullTicks()
            );
            startFade(payload.entityId(), gameTime, finalPose);
        }
    }

    /**
     * Only stored tracks are dropped; a player's own active MantleState still drives sample
     * afterward.
     */
    public static void clear() {
        REMOTE_TRACKS.clear();
        FADING_TRACKS.clear();
    }

    public static void removeEntity(int entityId) {
        REMOTE_TRACKS.remove(entityId);
        FADING_TRACKS.remove(entityId);
    }

    /**
     * Both phases must be positive and their sum at most MAX_ANIMATION_TICKS: 10 + 4 passes, while
     * 0 + 4 and 125 + 4 fail.
     */
    private static boolean validDurations(int verticalTicks, int pullTicks) {
        return verticalTicks > 0
                && pullTicks > 0
                && verticalTicks + pullTicks <= MAX_ANIMATION_TICKS;
    }

    /**
     * An invisible pose would fade from nothing, so any stale fade for the id is removed instead
     * of being replaced.
     */
    private static void startFade(int entityId, long gameTime, MantleAnimationPose pose) {
        if (pose.isVisible()) {
            FADING_TRACKS.put(entityId, new FadeTrack(gameTime, pose));
        } else {
            FADING_TRACKS.remove(entityId);
        }
    }

    /**
     * initialMotionTick is the sender's motion tick at the game time stored in startedGameTime.
     */
    private record RemoteTrack(
            long startedGameTime,
            int initialMotionTick,
            int verticalTicks,
            int pullTicks
    ) {
    }

    /**
     * pose is frozen when the fade starts; sample only scales its weight down.
     */
    private record FadeTrack(long startedGameTime, MantleAnimationPose pose) {
    }
}
