package com.sytaza.climbing;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.world.entity.player.Input;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

/** A stone floor at y 63 and a stone wall along z 2 of the given height, with what crosses the connection. */
final class TestGame {
    static final Input FORWARD_JUMP = new Input(true, false, true, false);
    /** Standing at y 64 with the box's face against the wall, facing it (yaw 0 faces +z). */
    static final Vec3 AGAINST_WALL = new Vec3(0.5D, 64.0D, 1.7D);
    final IntegratedServer server = new IntegratedServer();
    final List<CustomPacketPayload> carried = new ArrayList<>();

    TestGame(final int wallHeight) {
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
        LocalPlayer player = server.joinLocal(AGAINST_WALL, 0.0F, true);
        tick(1);
        return player;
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
