/*
 * Loads the mod in an integrated game with a local player and a second player, and checks what
 * loading set up. The four payloads must be registered in order, each at version "1" and optional.
 * Every kind of player must carry a MantlingPlayer state, the same object on each call and
 * separate for the client and server copies of the local player. A client-bound animation payload
 * must give the other player a visible track on this client.
 */
package com.sytaza.climbing;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sytaza.climbing.client.animation.MantleAnimationController;
import com.sytaza.climbing.mantle.MantlingPlayer;
import com.sytaza.climbing.network.MantleAnimationPayload;
import com.sytaza.climbing.network.MantleFinishPayload;
import com.sytaza.climbing.network.MantleRequestPayload;
import com.sytaza.climbing.network.MantleResponsePayload;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

import org.junit.jupiter.api.Test;

/** Loading on a client: the mod as the loader loads it. */
class ClientLoadTest {
    @Test
    void registersItsPayloadsAndMixesItsStateIntoEveryPlayer() {
        IntegratedServer server = new IntegratedServer();
        LocalPlayer local = server.joinLocal(new Vec3(0.5D, 64.0D, 0.5D), 0.0F, true);
        ServerPlayer other = server.join(new Vec3(3.5D, 64.0D, 0.5D), 0.0F);

        // Comparing lists checks the registration order, not only the set of ids.
        assertEquals(List.of(MantleRequestPayload.TYPE.id(), MantleFinishPayload.TYPE.id(),
                MantleResponsePayload.TYPE.id(), MantleAnimationPayload.TYPE.id()),
                List.copyOf(PayloadRegistrar.REGISTERED.keySet()));
        PayloadRegistrar.REGISTERED.values().forEach(registration -> {
            assertEquals("1", registration.version());
            assertTrue(registration.optional());
        });

        for (Player player : List.of(local, other, server.localServerPlayer())) {
            MantlingPlayer mantling = assertInstanceOf(MantlingPlayer.class, player);
            // The same object on both calls, so the state is held by the player rather than made
            // per call.
            assertSame(mantling.studios307Climbing$getMantleState(), mantling.studios307Climbing$getMantleState());
        }
        assertNotSame(TestGame.state(local), TestGame.state(server.localServerPlayer()));

        // The client-bound animation handler reaches ClimbingClient: the other player gets a track.
        server.tick();
        server.localServerPlayer().connection.send(new MantleAnimationPayload(1, other.getId(), true, false, 3, 7, 4));
        server.tick();
        Player remote = (Player) Minecraft.getInstance().level.getEntity(other.getId());
        // Sampled at partial tick 0 on the client's copy of the other player.
        assertTrue(MantleAnimationController.sample(remote, 0.0F).isVisible());
    }
}
