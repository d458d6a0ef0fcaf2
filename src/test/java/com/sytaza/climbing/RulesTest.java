/*
 * Checks the mod's pure rules without a game: each payload codec decodes what it encoded,
 * MantleMotion rises first and then pulls onto the landing, and MantleAnimationPose eases in and
 * out and scales when faded.
 */
package com.sytaza.climbing;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.sytaza.climbing.client.animation.MantleAnimationPose;
import com.sytaza.climbing.mantle.MantleMotion;
import com.sytaza.climbing.mantle.MantleState;
import com.sytaza.climbing.mantle.MantleTarget;
import com.sytaza.climbing.network.MantleAnimationPayload;
import com.sytaza.climbing.network.MantleFinishPayload;
import com.sytaza.climbing.network.MantleRequestPayload;
import com.sytaza.climbing.network.MantleResponsePayload;

import io.netty.buffer.Unpooled;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

/** The rules the mantle rests on: payload codecs, the motion curve and the pose weights. */
class RulesTest {
    @Test
    void payloadsDecodeToWhatWasWritten() {
        roundTrip(MantleRequestPayload.STREAM_CODEC, new MantleRequestPayload(1, 300, new BlockPos(-5, 70, 9), Direction.WEST));
        roundTrip(MantleFinishPayload.STREAM_CODEC, new MantleFinishPayload(1, 2, true));
        roundTrip(MantleResponsePayload.STREAM_CODEC, new MantleResponsePayload(1, 3, true));
        roundTrip(MantleAnimationPayload.STREAM_CODEC, new MantleAnimationPayload(1, -4, true, false, 5, 7, 4));
    }

    @Test
    void motionRisesThenPullsOntoTheLanding() {
        // 0.3 a tick, at least two ticks.
        assertEquals(5, MantleMotion.verticalTicks(64.0D, 65.5D));
        assertEquals(2, MantleMotion.verticalTicks(64.0D, 64.4D));
        MantleState state = new MantleState();
        Vec3 start = new Vec3(0.5D, 64.0D, 1.7D);
        Vec3 landing = new Vec3(0.5D, 66.0D, 2.5D);
        state.begin(1, new MantleTarget(new BlockPos(0, 65, 2), Direction.SOUTH, landing, 66.0D), Level.OVERWORLD, start, true);
        // Tick 0 is the start position, unchanged.
        assertEquals(start.toString(), MantleMotion.positionForTick(state, 0).toString());
        // At the end of the rise y is 66.02, 0.02 above the landing, while x and z are still the
        // start's, so the rise finishes before the pull.
        assertEquals(new Vec3(0.5D, 66.02D, 1.7D).toString(), MantleMotion.positionForTick(state, state.verticalTicks()).toString());
        // Three ticks past the end, the position stays at the landing.
        assertEquals(landing.toString(), MantleMotion.positionForTick(state, state.totalMotionTicks() + 3).toString());
    }

    @Test
    void poseEasesInAndOutAndFades() {
        // With counts 7 and 4, the weight is 0 at motion 0, full at 5 and back to 0 at 11, which
        // is 7 + 4.
        assertEquals(0.0F, MantleAnimationPose.fromMotion(0.0F, 7, 4).weight());
        assertEquals(1.0F, MantleAnimationPose.fromMotion(5.0F, 7, 4).weight());
        assertEquals(0.0F, MantleAnimationPose.fromMotion(11.0F, 7, 4).weight());
        // A first count of 0 gives NONE.
        assertEquals(MantleAnimationPose.NONE, MantleAnimationPose.fromMotion(5.0F, 0, 4));
        // faded scales the full weight of 1 down to 0.25.
        assertEquals(0.25F, MantleAnimationPose.fromMotion(5.0F, 7, 4).faded(0.25F).weight());
    }

    /**
     * Encodes into a fresh buffer, decodes from it, and compares the result with the original
     * through equals.
     */
    private static <T> void roundTrip(final StreamCodec<RegistryFriendlyByteBuf, T> codec, final T payload) {
        RegistryFriendlyByteBuf buffer = new RegistryFriendlyByteBuf(Unpooled.buffer());
        codec.encode(buffer, payload);
        assertEquals(payload, codec.decode(buffer));
    }
}
