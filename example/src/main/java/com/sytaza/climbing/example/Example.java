/*
 * Runs an integrated game through four mantle scenarios and prints what the mod computes at each
 * step. It lays a stone floor and two walls. It hooks PayloadRegistrar.monitor so every payload
 * sent is both printed and kept in `sent`. It then joins a local player and ticks the server while
 * keys are held. The MantleState fetched once in step 1 is the local player's own object, so
 * reading it on each tick shows the live mantle. Step 3 counts only the requests sent at the
 * taller wall, and step 4 feeds a request straight into a second player's connection and samples
 * how this client animates that player.
 */
package com.sytaza.climbing.example;

import com.sytaza.climbing.client.animation.MantleAnimationController;
import com.sytaza.climbing.mantle.MantleState;
import com.sytaza.climbing.mantle.MantlingPlayer;
import com.sytaza.climbing.network.MantleRequestPayload;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.player.RemotePlayer;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Input;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

import org.joml.Vector3f;

/**
 * Plays the host's and the player's part on the stand-in host: an integrated game with the mod
 * loaded as the host loads it. Everything printed is computed by the mod.
 */
public final class Example {
    /**
     * Key state held for each attempt; the printed headings call it forward and jump.
     */
    private static final Input FORWARD_JUMP = new Input(true, false, true, false);

    private Example() {
    }

    public static void main(final String[] args) {
        IntegratedServer server = new IntegratedServer();
        // A stone floor at y 63; along z 2, a wall two blocks high for x up to 1 and five high from x 3.
        for (int x = -6; x <= 6; x++) {
            for (int z = -3; z <= 6; z++) {
                server.setBlock(x, 63, z, Blocks.STONE);
            }
            // x up to 1 gets 2 blocks (y 64 and 65), x from 3 gets 5 (y 64 to 68), and x = 2 gets
            // none, so the two walls stand apart.
            int height = x <= 1 ? 2 : x >= 3 ? 5 : 0;
            for (int y = 64; y < 64 + height; y++) {
                server.setBlock(x, y, 2, Blocks.STONE);
            }
        }
        List<CustomPacketPayload> sent = new ArrayList<>();
        PayloadRegistrar.monitor = payload -> {
            sent.add(payload);
            System.out.println("  sent " + payload);
        };
        Minecraft client = Minecraft.getInstance();

        System.out.println("1. Facing the two-block wall, holding forward and jump");
        // Yaw 0 faces south, towards the wall at z 2, and at z 1.7 the player's front edge (1.7 +
        // 0.3) is at z 2.0, against column x 0.
        LocalPlayer player = server.joinLocal(new Vec3(0.5D, 64.0D, 1.7D), 0.0F, true);
        server.tick();
        MantleState state = ((MantlingPlayer) player).studios307Climbing$getMantleState();
        player.input.keyPresses = FORWARD_JUMP;
        for (int tick = 1; tick <= 14; tick++) {
            server.tick();
            System.out.printf("tick %2d: client %s, server %s, mantle active %s%n",
                    tick, player.position(), server.localServerPlayer().position(), state.isActive());
            // Printed once, on the tick the motion reaches its fifth tick, with a partial tick of
            // 0.5.
            if (state.motionTick() == 5) {
                Camera camera = client.gameRenderer.renderLevel(0.5F);
                Vector3f arm = client.gameRenderer.renderHands(0.5F).get(InteractionHand.MAIN_HAND).last()
                        .getTranslation(new Vector3f());
                System.out.println("2. A frame now: camera offset from the eyes "
                        + camera.position().subtract(player.getEyePosition()) + ", right arm moved by " + arm);
            }
        }
        // Releasing the keys first keeps them from starting another attempt on the extra tick.
        player.input.keyPresses = Input.EMPTY;
        server.tick();
        System.out.println("ends at " + player.position());

        System.out.println("3. Facing the five-block wall, holding forward and jump");
        // x 4.5 is in front of the five-high column; NoAttemptTest expects no request at such a
        // wall.
        server.localServerPlayer().connection.teleport(4.5D, 64.0D, 1.7D, 0.0F, 0.0F);
        server.tick();
        // Cleared so that the count below covers this step only.
        sent.clear();
        player.input.keyPresses = FORWARD_JUMP;
        for (int tick = 0; tick < 20; tick++) {
            server.tick();
        }
        player.input.keyPresses = Input.EMPTY;
        System.out.println("requests sent: " + sent.stream().filter(MantleRequestPayload.class::isInstance).count()
                + ", mantle active: " + state.isActive());

        System.out.println("4. Another player mantles its wall, watched by this client");
        ServerPlayer other = server.join(new Vec3(-3.5D, 64.0D, 1.7D), 0.0F);
        server.tick();
        // The server checks that keys are held: RefusalTest refuses the same kind of request when
        // no keys are held.
        other.connection.handlePlayerInput(FORWARD_JUMP);
        // No client drives this player, so its request is delivered straight to its connection,
        // naming the top block of its two-high column, approached facing south.
        other.connection.handleCustomPayload(new MantleRequestPayload(1, 1, new BlockPos(-4, 65, 2), Direction.SOUTH));
        for (int tick = 1; tick <= 16; tick++) {
            server.tick();
            RemotePlayer remote = (RemotePlayer) client.level.getEntity(other.getId());
            System.out.printf("tick %2d: pose weight %.3f, right arm rotation %.3f%n", tick,
                    MantleAnimationController.sample(remote, 0.5F).weight(),
                    client.gameRenderer.renderAvatar(remote, 0.5F).rightArm.xRot);
        }
    }
}
