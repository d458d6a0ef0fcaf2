/*
 * Checks cases where no mantle may start. assertNoAttempt builds a wall of the given height and
 * applies a set-up before the local player joins against it. It then holds the given keys and
 * checks on every one of 20 ticks that the client state stays inactive, and at the end that no
 * request was carried.
 */
package com.sytaza.climbing;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.sytaza.climbing.mantle.MantleDetector;
import com.sytaza.climbing.network.MantleRequestPayload;

import java.util.function.Consumer;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.world.entity.player.Input;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;

/** No request is sent and no mantle starts where none belongs. */
class NoAttemptTest {
    @Test
    void wrongKeysOrClimbable() {
        // Three key states, each differing from FORWARD_JUMP in one flag.
        assertNoAttempt(2, new Input(true, false, false, false), game -> { });
        assertNoAttempt(2, new Input(true, true, true, false), game -> { });
        assertNoAttempt(2, new Input(true, false, true, true), game -> { });
        // A vine on the player's side of the wall makes the spot climbable.
        assertNoAttempt(2, TestGame.FORWARD_JUMP, game -> game.server.setBlock(0, 64, 1, Blocks.VINE));
    }

    @Test
    void noUsableLedge() {
        // A one-high wall offers no usable ledge.
        assertNoAttempt(1, TestGame.FORWARD_JUMP, game -> { });
        // Five high: the tops in reach have wall above them, and the first clear top is 5 up.
        assertNoAttempt(5, TestGame.FORWARD_JUMP, game -> { });
        // A slab as the wall's lower block.
        assertNoAttempt(2, TestGame.FORWARD_JUMP, game -> game.server.setBlock(0, 64, 2, Blocks.SMOOTH_STONE_SLAB));
        // Something standing on the ledge blocks the landing.
        assertNoAttempt(2, TestGame.FORWARD_JUMP, game -> game.server.setBlock(0, 67, 2, Blocks.STONE));
        // The tag binding is static, so it is reset with an empty binding below to keep later
        // tests unaffected.
        Block.bindTag(MantleDetector.UNCLIMBABLE, Blocks.BRICKS);
        assertNoAttempt(2, TestGame.FORWARD_JUMP, game -> game.server.setBlock(0, 64, 2, Blocks.BRICKS));
        Block.bindTag(MantleDetector.UNCLIMBABLE);
    }

    @Test
    void serverWithoutTheMod() {
        TestGame game = new TestGame(2);
        // Joining with the last flag false, where joinAgainstWall's player mantles, is the case
        // this test names: 20 ticks with keys held bring no request and no mantle.
        LocalPlayer player = ((IntegratedServer) game.server).joinLocal(TestGame.AGAINST_WALL, 0.0F, false);
        player.input.keyPresses = TestGame.FORWARD_JUMP;
        game.tick(20);
        assertEquals(0, game.carried(MantleRequestPayload.class).size());
        assertFalse(TestGame.state(player).isActive());
    }

    private static void assertNoAttempt(final int wallHeight, final Input keys, final Consumer<TestGame> setUp) {
        TestGame game = new TestGame(wallHeight);
        setUp.accept(game);
        LocalPlayer player = game.joinAgainstWall();
        player.input.keyPresses = keys;
        for (int tick = 0; tick < 20; tick++) {
            game.tick(1);
            assertFalse(TestGame.state(player).isActive());
        }
        assertEquals(0, game.carried(MantleRequestPayload.class).size());
    }
}
