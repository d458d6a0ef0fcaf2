/*
 * Tests how the client's own mantle reacts to the server's answer when only the client is ticked.
 * Answers are sent by hand through the local server player's connection, and one Minecraft tick
 * then processes them. JUnit creates a new instance for each test, so the fields give every test a
 * fresh game, player and state.
 */
package com.sytaza.climbing;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sytaza.climbing.client.animation.MantleAnimationController;
import com.sytaza.climbing.mantle.MantleState;
import com.sytaza.climbing.network.MantleFinishPayload;
import com.sytaza.climbing.network.MantleResponsePayload;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.entity.player.Input;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.common.NeoForge;

import org.junit.jupiter.api.Test;

/** The client follows the server's answer; here only the client ticks, so the server answers nothing itself. */
class ClientResponseTest {
    private final TestGame game = new TestGame(2);
    private final LocalPlayer local = game.joinAgainstWall();
    private final MantleState state = TestGame.state(local);

    @Test
    void confirmsOnlyItsOwnAcceptedRequest() {
        startMantle();
        // An id one past the request's does not belong to this mantle, so this refusal is ignored.
        answer(state.requestId() + 1, false);
        assertTrue(state.isActive());
        assertFalse(state.isServerConfirmed());
        answer(state.requestId(), true);
        assertTrue(state.isServerConfirmed());
    }

    @Test
    void endsWithAFadeWhenRefused() {
        startMantle();
        // Two ticks into the motion, past the pose's ease-in.
        Minecraft.getInstance().tick();
        Minecraft.getInstance().tick();
        // Keys held would start the next attempt at once.
        local.input.keyPresses = Input.EMPTY;
        answer(state.requestId(), false);
        assertFalse(state.isActive());
        // The mantle has ended, yet its pose still shows while fading out, and no finish is sent
        // after a refusal.
        assertTrue(MantleAnimationController.sample(local, 0.0F).isVisible());
        assertTrue(game.carried(MantleFinishPayload.class).isEmpty());
    }

    @Test
    void givesUpUnansweredAfterTwentyTicks() {
        startMantle();
        // The player stands still, so only the wait for an answer can end the mantle.
        for (int tick = 0; tick < 20; tick++) {
            NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
        }
        assertTrue(state.isActive());
        // The first twenty ticks leave the mantle waiting; this twenty-first ends it and sends a
        // finish marked not completed.
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
        assertFalse(state.isActive());
        assertFalse(game.carried(MantleFinishPayload.class).get(0).completed());
    }

    @Test
    void givesUpWhenBlocked() {
        startMantle();
        // Stone at (0, 66, 1) fills the space the player rises into in front of the wall, so the
        // next tick ends the attempt.
        game.server.setBlock(0, 66, 1, Blocks.STONE);
        Minecraft.getInstance().tick();
        assertFalse(state.isActive());
        assertFalse(game.carried(MantleFinishPayload.class).get(0).completed());
    }

    private void startMantle() {
        local.input.keyPresses = TestGame.FORWARD_JUMP;
        // One client tick with the keys held starts the mantle on the client.
        Minecraft.getInstance().tick();
        assertTrue(state.isActive());
    }

    private void answer(final int requestId, final boolean accepted) {
        game.localServerPlayer().connection.send(new MantleResponsePayload(1, requestId, accepted));
        Minecraft.getInstance().tick();
    }
}
