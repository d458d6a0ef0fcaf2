/*
 * Checks how the server ends a mantle it has accepted. assertCancelled builds one scenario: a
 * client watching, and a server player driven against the wall at column -2 and accepted. It then
 * runs two ticks of motion, sets a velocity of PUSHED, applies one disturbance and runs one more
 * tick. Callers then check whether the cancel kept or zeroed that velocity. The last test shows
 * what does not cancel: finishes with a wrong first field or request id, and keys let go once the
 * pull has begun.
 */
package com.sytaza.climbing;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sytaza.climbing.mantle.MantleState;
import com.sytaza.climbing.network.MantleAnimationPayload;
import com.sytaza.climbing.network.MantleFinishPayload;
import com.sytaza.climbing.network.MantleResponsePayload;

import java.util.List;
import java.util.function.Consumer;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Input;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

/** The server cancels a running mantle, and ignores finishes that are not about it. */
class CancelTest {
    private static final Vec3 PUSHED = new Vec3(0.3D, 0.0D, 0.0D);

    @Test
    void cancelsAndSynchronises() {
        // Each disturbance stands alone: keys released, the session aged past its limit, the ledge
        // block at (-2, 65, 2) removed, or a finish reporting failure for this request; each one
        // zeroes the x velocity.
        List<Consumer<ServerPlayer>> disturbances = List.of(
                player -> player.connection.handlePlayerInput(Input.EMPTY),
                player -> {
                    MantleState state = TestGame.state(player);
                    // Past the 60 ticks a session may last.
                    for (int tick = 0; tick < 60; tick++) {
                        state.tickAge();
                    }
                },
                player -> player.level().getServer().setBlock(-2, 65, 2, Blocks.AIR),
                player -> player.connection.handleCustomPayload(new MantleFinishPayload(1, 1, false)));
        for (Consumer<ServerPlayer> disturbance : disturbances) {
            assertEquals(0.0D, assertCancelled(disturbance).getDeltaMovement().x);
        }
    }

    @Test
    void cancelsKeepingWhatMovedThePlayer() {
        // With a hurt time of 10, as after a hit, the pushed 0.3 survives the cancel.
        assertEquals(PUSHED.x, assertCancelled(player -> player.hurtTime = 10).getDeltaMovement().x);
        ServerPlayer displaced = assertCancelled(player -> player.setPos(player.getX() + 1.0D, player.getY(), player.getZ()));
        assertEquals(PUSHED.x, displaced.getDeltaMovement().x);
        // -0.5 is one block on from the column centre at -1.5, so the cancel leaves the player
        // where the move put them.
        assertEquals(-0.5D, displaced.getX());
    }

    @Test
    void letsGoOfTheKeysDuringThePullAndIgnoresStaleFinishes() {
        TestGame game = new TestGame(2);
        ServerPlayer player = game.drivenAgainstWall(0);
        game.request(player, TestGame.FORWARD_JUMP, TestGame.topAt(0));
        // Neither finish matches the running mantle, one by request id 7 and one by first field 2,
        // so the mantle is still active a tick later.
        player.connection.handleCustomPayload(new MantleFinishPayload(1, 7, false));
        player.connection.handleCustomPayload(new MantleFinishPayload(2, 1, false));
        game.tick(1);
        MantleState state = TestGame.state(player);
        assertTrue(state.isActive());
        while (!state.isPulling()) {
            game.tick(1);
        }
        // Keys let go during the pull no longer end the mantle; it still lands at (0.5, 66, 2.5),
        // and only the acceptance is ever sent.
        player.connection.handlePlayerInput(Input.EMPTY);
        game.tick(10);
        assertEquals(new Vec3(0.5D, 66.0D, 2.5D).toString(), player.position().toString());
        assertEquals(List.of(new MantleResponsePayload(1, 1, true)), game.carried(MantleResponsePayload.class));
    }

    /**
     * Starts a mantle watched by the local client, lets it run two ticks, pushes and disturbs it, and
     * checks the refusal and the end animation.
     */
    private static ServerPlayer assertCancelled(final Consumer<ServerPlayer> disturb) {
        TestGame game = new TestGame(2);
        game.joinAgainstWall();
        ServerPlayer player = game.drivenAgainstWall(-2);
        game.request(player, TestGame.FORWARD_JUMP, TestGame.topAt(-2));
        game.tick(2);
        player.setDeltaMovement(PUSHED);
        disturb.accept(player);
        game.tick(1);
        assertFalse(TestGame.state(player).isActive());
        // Index 1, because the acceptance of the request is carried first; likewise, the start
        // animation comes before the end one.
        assertEquals(new MantleResponsePayload(1, 1, false), game.carried(MantleResponsePayload.class).get(1));
        MantleAnimationPayload end = game.carried(MantleAnimationPayload.class).get(1);
        assertFalse(end.active());
        return player;
    }
}
