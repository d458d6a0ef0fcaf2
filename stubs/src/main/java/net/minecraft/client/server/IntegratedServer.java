// Stand-in for Minecraft's IntegratedServer, and the host's entry for the example and the tests: a
// server and the client in one JVM (the mod loaded once per JVM), joined by a stand-in connection.
package net.minecraft.client.server;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;

public class IntegratedServer extends MinecraftServer {
    private ServerPlayer localServerPlayer;

    /**
     * Joins the client's player; the client level shows the server's blocks and the other players. Without the mod on the server, the connection has no channels of the mod.
     */
    public LocalPlayer joinLocal(final Vec3 position, final float yaw, final boolean serverHasMod) {
        Minecraft client = Minecraft.getInstance();
        if (client.player != null) {
            client.disconnect();
        }
        ClientPacketListener connection = new ClientPacketListener(serverHasMod);
        client.level = new ClientLevel(overworld());
        localServerPlayer = placeNewPlayer(position, yaw, connection);
        client.player = new LocalPlayer(client.level, localServerPlayer.getId(), connection);
        client.player.setPos(position.x, position.y, position.z);
        client.player.absSnapRotationTo(yaw, 0.0F);
        client.level.addFreshEntity(client.player);
        return client.player;
    }

    public ServerPlayer localServerPlayer() {
        return localServerPlayer;
    }

    /** One game tick: the client's, then the server's. */
    @Override
    public void tick() {
        Minecraft.getInstance().tick();
        super.tick();
    }
}
