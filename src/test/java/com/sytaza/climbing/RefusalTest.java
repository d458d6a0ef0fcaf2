/*
 * Checks that the server refuses requests it cannot confirm. assertRefused drives a server player
 * against the two-high wall at column 0, delivers one request with the given keys held and runs
 * five ticks. It expects exactly one refusal for request 1, the player's Y still at the start
 * height and no active mantle.
 */
package com.sytaza.climbing;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sytaza.climbing.network.MantleRequestPayload;
import com.sytaza.climbing.network.MantleResponsePayload;

import java.util.List;
import java.util.function.Consumer;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Input;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;

/** The server refuses requests it cannot vouch for. */
class RefusalTest {
    @Test
    void refusesBadRequests() {
        // The top that a valid request names, reused below with one field changed at a time.
        BlockPos top = TestGame.topAt(0).supportPos();
        // First field 2 instead of the 1 that the valid requests carry.
        assertRefused(game -> { }, TestGame.FORWARD_JUMP, new MantleRequestPayload(2, 1, top, Direction.SOUTH));
        // A valid request, but with no keys held.
        assertRefused(game -> { }, Input.EMPTY, TestGame.topAt(0));
        // UP is not a horizontal approach.
        assertRefused(game -> { }, TestGame.FORWARD_JUMP, new MantleRequestPayload(1, 1, top, Direction.UP));
        // Facing south while claiming to approach from the other side.
        assertRefused(game -> { }, TestGame.FORWARD_JUMP, new MantleRequestPayload(1, 1, top, Direction.NORTH));
        // The wall's lower block, not the top the server finds.
        assertRefused(game -> { }, TestGame.FORWARD_JUMP, new MantleRequestPayload(1, 1, new BlockPos(0, 64, 2), Direction.SOUTH));
        // Nothing underfoot, so no ground anchor was ever recorded.
        assertRefused(game -> game.server.setBlock(0, 63, 1, Blocks.AIR), TestGame.FORWARD_JUMP, TestGame.topAt(0));
        // A vine in front of the wall.
        assertRefused(game -> game.server.setBlock(0, 64, 1, Blocks.VINE), TestGame.FORWARD_JUMP, TestGame.topAt(0));
    }

    @Test
    void refusesARequestWhileActiveAndEndsTheRunningMantle() {
        TestGame game = new TestGame(2);
        ServerPlayer player = game.drivenAgainstWall(0);
        game.request(player, TestGame.FORWARD_JUMP, TestGame.topAt(0));
        assertTrue(TestGame.state(player).isActive());
        game.request(player, TestGame.FORWARD_JUMP, TestGame.topAt(0));
        assertFalse(TestGame.state(player).isActive());
        List<MantleResponsePayload> responses = game.carried(MantleResponsePayload.class);
        // Only the last response is checked; the first was the acceptance.
        assertFalse(responses.get(responses.size() - 1).accepted());
    }

    private static void assertRefused(final Consumer<TestGame> setUp, final Input keys, final MantleRequestPayload request) {
        TestGame game = new TestGame(2);
        setUp.accept(game);
        ServerPlayer player = game.drivenAgainstWall(0);
        game.request(player, keys, request);
        game.tick(5);
        assertEquals(List.of(new MantleResponsePayload(1, 1, false)), game.carried(MantleResponsePayload.class));
        // An unchanged Y shows the player was never lifted.
        assertEquals(TestGame.AGAINST_WALL.y, player.getY());
        assertFalse(TestGame.state(player).isActive());
    }
}
