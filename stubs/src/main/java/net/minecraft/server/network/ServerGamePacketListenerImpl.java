// Stand-in for Minecraft's ServerGamePacketListenerImpl: the server's end of one player's
// connection. With no client in this JVM, what it sends to the client is dropped.
package net.minecraft.server.network;

import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.network.protocol.game.ServerboundMovePlayerPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Input;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public class ServerGamePacketListenerImpl {
    public final ServerPlayer player;
    private final ClientPacketListener client;

    public ServerGamePacketListenerImpl(final ServerPlayer player, final ClientPacketListener client) {
        this.player = player;
        this.client = client;
        if (client != null) {
            client.connect(this);
        }
    }

    /** The client side always has the mod here. */
    public boolean hasChannel(final CustomPacketPayload.Type<?> type) {
        return PayloadRegistrar.isRegistered(type);
    }

    public void handleCustomPayload(final CustomPacketPayload payload) {
        PayloadRegistrar.receive(payload, true, player, player.level().getServer()::execute);
    }

    public void handlePlayerInput(final Input input) {
        player.setLastClientInput(input);
    }

    public void handleMovePlayer(final ServerboundMovePlayerPacket packet) {
        // Applies the packet's position and rotation unchecked; Minecraft's handler also rejects
        // moves that are too fast or that come before a teleport is confirmed.
        player.setPos(packet.getX(player.getX()), packet.getY(player.getY()), packet.getZ(player.getZ()));
        player.absSnapRotationTo(packet.getYRot(player.getYRot()), packet.getXRot(player.getXRot()));
    }

    /** Moves the player and tells its client. */
    public void teleport(final double x, final double y, final double z, final float yaw, final float pitch) {
        player.setPos(x, y, z);
        player.absSnapRotationTo(yaw, pitch);
        if (client != null) {
            client.handleTeleport(x, y, z, yaw, pitch);
        }
    }

    public void send(final CustomPacketPayload payload) {
        if (client != null) {
            client.handleCustomPayload(payload);
        }
    }

    public void addEntity(final Entity entity) {
        if (client != null) {
            client.handleAddEntity(entity.getId());
        }
    }

    public void removeEntity(final Entity entity) {
        if (client != null) {
            client.handleRemoveEntity(entity.getId());
        }
    }
}
