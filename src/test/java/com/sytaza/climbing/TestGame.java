package com.sytaza.climbing;

import java.util.ArrayList;
import java.util.List;

import com.sytaza.climbing.mantle.MantleState;
import com.sytaza.climbing.mantle.MantlingPlayer;
import com.sytaza.climbing.network.MantleRequestPayload;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Input;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

/** A stone floor at y 63 and a stone wall along z 2 of the given height, with what crosses the connection. */
final class TestGame {
    static final Input FORWARD_JUMP = new Input(true, false, true, false);
    /** Standing at y 64 with the box's face against the wall, facing it (yaw 0 faces +z). */
    static final Vec3 AGAINST_WALL = new Vec3(0.5D, 64.0D, 1.7D);
    final MinecraftServer server;
    final List<CustomPacketPayload> carried = new ArrayList<>();

    TestGame(final int wallHeight) {
        this(new IntegratedServer(), wallHeight);
    }

    TestGame(final MinecraftServer server, final int wallHeight) {
        this.server = server;
        for (int x = -3; x <= 3; x++) {
            for (int z = -3; z <= 6; z++) {
                server.setBlock(x, 63, z, Blocks.STONE);
            }
            for (int y = 64; y < 64 + wallHeight; y++) {
                server.setBlock(x, y, 2, Blocks.STONE);
            }
        }
        PayloadRegistrar.monitor = carried::add;
    }

    /** Joins the local player against the wall and lets both sides see it stand there for a tick. */
    LocalPlayer joinAgainstWall() {
        LocalPlayer player = ((IntegratedServer) server).joinLocal(AGAINST_WALL, 0.0F, true);
        tick(1);
        return player;
    }

    ServerPlayer localServerPlayer() {
        return ((IntegratedServer) server).localServerPlayer();
    }

    /** A player with no client here, against the wall at block column x, standing there for a tick. */
    ServerPlayer drivenAgainstWall(final int x) {
        ServerPlayer player = server.join(AGAINST_WALL.add(new Vec3(x, 0.0D, 0.0D)), 0.0F);
        tick(1);
        return player;
    }

    /** A request, approaching southwards, for the top block of the wall at column x. */
    static MantleRequestPayload topAt(final int x) {
        return new MantleRequestPayload(1, 1, new BlockPos(x, 65, 2), Direction.SOUTH);
    }

    /** Sends what the driven player's client would: its keys, then the request. */
    void request(final ServerPlayer player, final Input keys, final MantleRequestPayload request) {
        player.connection.handlePlayerInput(keys);
        player.connection.handleCustomPayload(request);
        tick(1);
    }

    static MantleState state(final Player player) {
        return ((MantlingPlayer) player).studios307Climbing$getMantleState();
    }

    void tick(final int ticks) {
        for (int i = 0; i < ticks; i++) {
            server.tick();
        }
    }

    <T extends CustomPacketPayload> List<T> carried(final Class<T> type) {
        return carried.stream().filter(type::isInstance).map(type::cast).toList();
    }
}
