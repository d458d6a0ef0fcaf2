/*
 * Starts a dedicated server game and checks that the client half stays out. Four payloads are
 * registered at version "1", the client-bound handlers accept payloads with null contexts, and
 * ClimbingClient's private initialized flag stays false. A player driven against the two-high wall
 * still mantles to (0.5, 66, 2.5) within 20 ticks.
 */
package com.sytaza.climbing;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.sytaza.climbing.client.ClimbingClient;
import com.sytaza.climbing.network.MantleAnimationPayload;
import com.sytaza.climbing.network.MantleResponsePayload;

import java.lang.reflect.Field;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

import org.junit.jupiter.api.Test;

/** Loading on a dedicated server, run in a JVM of its own started as one. */
class DedicatedServerTest {
    @Test
    void loadsWithoutTheClientAndMantlesAPlayer() throws ReflectiveOperationException {
        TestGame game = new TestGame(new MinecraftServer(), 2);
        assertEquals(Dist.DEDICATED_SERVER, FMLEnvironment.getDist());
        assertEquals(4, PayloadRegistrar.REGISTERED.size());
        PayloadRegistrar.REGISTERED.values().forEach(registration -> assertEquals("1", registration.version()));
        // The client-bound handlers do nothing, not even look at their context.
        PayloadRegistrar.receive(new MantleResponsePayload(1, 1, true), false, null, null);
        PayloadRegistrar.receive(new MantleAnimationPayload(1, 1, true, false, 0, 7, 4), false, null, null);
        // Read by reflection because the field is private and static.
        Field initialized = ClimbingClient.class.getDeclaredField("initialized");
        initialized.setAccessible(true);
        assertFalse(initialized.getBoolean(null));

        ServerPlayer player = game.drivenAgainstWall(0);
        game.request(player, TestGame.FORWARD_JUMP, TestGame.topAt(0));
        game.tick(20);
        // The same landing that MantleTest reaches with a client.
        assertEquals("(0.500, 66.000, 2.500)", player.position().toString());
    }
}
