/*
 * Checks that while a mantle is active the server keeps a driven player on the mantle's path for
 * its current motion tick but still takes the packet's yaw and pitch. It then checks that twenty
 * ticks later the same packet moves the player.
 */
package com.sytaza.climbing;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sytaza.climbing.mantle.MantleMotion;
import com.sytaza.climbing.mantle.MantleState;

import net.minecraft.network.protocol.game.ServerboundMovePlayerPacket;
import net.minecraft.server.level.ServerPlayer;

import org.junit.jupiter.api.Test;

/** Client positions are ignored while the server drives a mantle, rotations are not. */
class ServerMovementTest {
    /**
     * Carries both a position and a rotation, far from the wall top, so a position the server
     * accepts shows up as a jump to (9.5, 70, 9.5).
     */
    private static final ServerboundMovePlayerPacket FAR = new ServerboundMovePlayerPacket(9.5D, 70.0D, 9.5D, 30.0F, 10.0F, true, true);

    @Test
    void ignoresPositionsDuringAMantleOnly() {
        TestGame game = new TestGame(2);
        ServerPlayer player = game.drivenAgainstWall(0);
        // The player stands at column 0, so the request names that column's top wall block.
        game.request(player, TestGame.FORWARD_JUMP, TestGame.topAt(0));
        MantleState state = TestGame.state(player);
        assertTrue(state.isActive());

        player.connection.handleMovePlayer(FAR);
        // A squared distance under 1e-6 means the player is within 0.001 blocks of where the
        // mantle puts it at its current motion tick.
        assertTrue(player.position().distanceToSqr(MantleMotion.positionForTick(state, state.motionTick())) < 1.0E-6D);
        assertEquals(30.0F, player.getYRot());
        assertEquals(10.0F, player.getXRot());

        // The second half relies on twenty ticks outlasting the mantle, after which the packet's
        // position must be applied as sent.
        game.tick(20);
        player.connection.handleMovePlayer(FAR);
        assertEquals(9.5D, player.getX());
        assertEquals(70.0D, player.getY());
    }
}
