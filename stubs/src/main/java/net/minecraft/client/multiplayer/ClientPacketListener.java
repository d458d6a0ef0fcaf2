// Stand-in for Minecraft's ClientPacketListener: the client's end of the connection. What it sends
// reaches the server's queue; what the server sends runs on the client's next tick. A server
// without the mod has no channels.
package net.minecraft.client.multiplayer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.RemotePlayer;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.network.protocol.game.ServerboundMovePlayerPacket;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.player.Input;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public class ClientPacketListener {
    private final boolean serverHasMod;
    private ServerGamePacketListenerImpl server;

    public ClientPacketListener(final boolean serverHasMod) {
        this.serverHasMod = serverHasMod;
    }

    public void connect(final ServerGamePacketListenerImpl server) {
        this.server = server;
    }

    public boolean hasChannel(final CustomPacketPayload.Type<?> type) {
        return serverHasMod && PayloadRegistrar.isRegistered(type);
    }

    /**
     * Hands the payload object straight to the server's handler on the caller's thread. In
     * Minecraft it is encoded with its codec and sent over the connection, so no codec runs here.
     */
    public void send(final CustomPacketPayload payload) {
        server.handleCustomPayload(payload);
    }

    public void send(final ServerboundMovePlayerPacket packet) {
        server.player.level().getServer().execute(() -> server.handleMovePlayer(packet));
    }

    public void sendInput(final Input input) {
        server.player.level().getServer().execute(() -> server.handlePlayerInput(input));
    }

    public void handleCustomPayload(final CustomPacketPayload payload) {
        Minecraft client = Minecraft.getInstance();
        PayloadRegistrar.receive(payload, false, client.player, client::execute);
    }

    public void handleTeleport(final double x, final double y, final double z, final float yaw, final float pitch) {
        Minecraft client = Minecraft.getInstance();
        client.execute(() -> {
            client.player.setPos(x, y, z);
            client.player.absSnapRotationTo(yaw, pitch);
        });
    }

    public void handleAddEntity(final int id) {
        Minecraft client = Minecraft.getInstance();
        client.execute(() -> client.level.addFreshEntity(new RemotePlayer(client.level, id)));
    }

    public void handleRemoveEntity(final int id) {
        Minecraft client = Minecraft.getInstance();
        client.execute(() -> client.level.removeEntity(id));
    }
}
