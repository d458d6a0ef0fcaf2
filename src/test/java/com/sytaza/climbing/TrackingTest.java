/*
 * Runs a client and a server in one game to check which mantle animation payloads the client's
 * animation controller keeps. A player who joins while another is mid-mantle is shown that mantle.
 * Malformed payloads, or payloads naming the local player, show nothing. A track goes away when
 * its player is removed or the client logs out. Climbers stand at columns -2 or 2, away from the
 * local player at column 0.
 */
package com.sytaza.climbing;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sytaza.climbing.client.animation.MantleAnimationController;
import com.sytaza.climbing.network.MantleAnimationPayload;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

import org.junit.jupiter.api.Test;

/** Which animation payloads a client keeps, and when it drops them. */
class TrackingTest {
    /**
     * JUnit makes a fresh instance for each test method, so every test gets its own wall and
     * payload log.
     */
    private final TestGame game = new TestGame(2);

    @Test
    void aPlayerWhoStartsTrackingMidMantleSeesIt() {
        // The mantle starts before the local client joins, so the client can only learn of it from
        // what it is sent once it begins tracking the climber.
        ServerPlayer climber = climbing(-2);
        game.joinAgainstWall();
        assertTrue(visible(climber));
    }

    @Test
    void badPayloadsAndPayloadsAboutOneselfChangeNothing() {
        LocalPlayer local = game.joinAgainstWall();
        ServerPlayer other = game.drivenAgainstWall(-2);
        int id = other.getId();
        // Each payload departs from the pattern (1, id, true, false, 0, 7, 4). They change, in
        // turn, the first field, the entity id to -1, the sixth field to 0, the sixth and seventh
        // fields to 100 and 29, and the id to the local player's own.
        for (MantleAnimationPayload payload : new MantleAnimationPayload[] {
                new MantleAnimationPayload(2, id, true, false, 0, 7, 4),
                new MantleAnimationPayload(1, -1, true, false, 0, 7, 4),
                new MantleAnimationPayload(1, id, true, false, 0, 0, 4),
                // 128 ticks at the most.
                new MantleAnimationPayload(1, id, true, false, 0, 100, 29),
                new MantleAnimationPayload(1, local.getId(), true, false, 0, 7, 4)}) {
            // These go out from the server side, so the client's handler queues them and runs them
            // on its next tick.
            game.localServerPlayer().connection.send(payload);
        }
        // The client runs its queued work at the start of its tick, so by the checks every payload
        // has been handled.
        game.tick(2);
        assertFalse(visible(other));
        assertFalse(MantleAnimationController.sample(local, 0.0F).isVisible());
    }

    @Test
    void dropsTracksOfLeavingPlayersAndAllOnLogout() {
        game.joinAgainstWall();
        ServerPlayer leaving = climbing(-2);
        ServerPlayer staying = climbing(2);
        Player remoteOfLeaving = remote(leaving);
        game.server.remove(leaving);
        // The tick lets the removal reach the client level before the check.
        game.tick(1);
        assertFalse(MantleAnimationController.sample(remoteOfLeaving, 0.0F).isVisible());
        Player remoteOfStaying = remote(staying);
        assertTrue(MantleAnimationController.sample(remoteOfStaying, 0.0F).isVisible());
        // No tick follows, so logging out by itself must clear the remaining track.
        Minecraft.getInstance().disconnect();
        assertFalse(MantleAnimationController.sample(remoteOfStaying, 0.0F).isVisible());
    }

    /**
     * A game tick runs the client before the server. A payload the server sends during request's
     * tick therefore reaches the client only in the following tick, which is why one more tick is
     * run here.
     */
    private ServerPlayer climbing(final int x) {
        ServerPlayer player = game.drivenAgainstWall(x);
        game.request(player, TestGame.FORWARD_JUMP, TestGame.topAt(x));
        game.tick(1);
        return player;
    }

    private static Player remote(final ServerPlayer player) {
        // The client level keeps remote players under the server's entity ids, so the server
        // player's id finds its client-side copy.
        return (Player) Minecraft.getInstance().level.getEntity(player.getId());
    }

    private static boolean visible(final ServerPlayer player) {
        // Samples at partial tick 0, the start of the current tick.
        return MantleAnimationController.sample(remote(player), 0.0F).isVisible();
    }
}
