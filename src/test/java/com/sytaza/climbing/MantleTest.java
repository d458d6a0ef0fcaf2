/*
 * Runs a full mantle driven by the client onto the two-high wall and checks both sides. Each
 * server tick of an active mantle must sit on MantleMotion's curve. Exactly one request, one
 * acceptance and one completed finish must be carried. Both copies of the player must end at the
 * landing with their states inactive.
 */
package com.sytaza.climbing;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sytaza.climbing.mantle.MantleMotion;
import com.sytaza.climbing.mantle.MantleState;
import com.sytaza.climbing.network.MantleFinishPayload;
import com.sytaza.climbing.network.MantleRequestPayload;
import com.sytaza.climbing.network.MantleResponsePayload;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Input;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

/** Mantling onto a ledge two blocks up. */
class MantleTest {
    @Test
    void mantlesOntoTheLedgeOnBothSides() {
        TestGame game = new TestGame(2);
        LocalPlayer local = game.joinAgainstWall();
        ServerPlayer server = game.localServerPlayer();
        MantleState serverState = TestGame.state(server);
        local.input.keyPresses = TestGame.FORWARD_JUMP;

        MantleState localState = TestGame.state(local);
        int ticksOnCurve = 0;
        // Until the client has finished its mantle; then the keys are let go.
        for (int tick = 0; tick < 30 && (ticksOnCurve == 0 || localState.isActive()); tick++) {
            game.tick(1);
            if (serverState.isActive()) {
                Vec3 expected = MantleMotion.positionForTick(serverState, serverState.motionTick());
                // A squared distance under 1.0E-6 means within 0.001 of the curve.
                assertTrue(server.position().distanceToSqr(expected) < 1.0E-6D);
                ticksOnCurve++;
            }
        }
        // Keys let go so the two extra ticks cannot start another attempt before the counts are
        // checked.
        local.input.keyPresses = Input.EMPTY;
        game.tick(2);

        assertTrue(ticksOnCurve >= 5);
        // Exactly one of each payload, so the client sent no repeat request.
        assertEquals(1, game.carried(MantleRequestPayload.class).size());
        assertEquals(1, game.carried(MantleResponsePayload.class).size());
        assertTrue(game.carried(MantleResponsePayload.class).get(0).accepted());
        assertEquals(1, game.carried(MantleFinishPayload.class).size());
        assertTrue(game.carried(MantleFinishPayload.class).get(0).completed());
        // The bottom centre of the block above the wall's top block (0, 65, 2).
        Vec3 landing = new Vec3(0.5D, 66.0D, 2.5D);
        assertTrue(local.position().distanceToSqr(landing) < 1.0E-6D, local.position().toString());
        assertTrue(server.position().distanceToSqr(landing) < 1.0E-6D, server.position().toString());
        assertFalse(localState.isActive());
        assertFalse(serverState.isActive());
    }
}
