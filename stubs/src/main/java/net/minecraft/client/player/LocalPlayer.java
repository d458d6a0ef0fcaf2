// Stand-in for Minecraft's LocalPlayer: walks and jumps from the held keys each tick, then sends
// its input and position to the server.
package net.minecraft.client.player;

import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.network.protocol.game.ServerboundMovePlayerPacket;
import net.minecraft.world.entity.player.Input;
import net.minecraft.world.level.Level;

public class LocalPlayer extends AbstractClientPlayer {
    public final ClientInput input = new ClientInput();
    public final ClientPacketListener connection;

    public LocalPlayer(final Level level, final int id, final ClientPacketListener connection) {
        super(level, id);
        this.connection = connection;
    }

    @Override
    public void tick() {
        super.tick();
        Input keys = input.keyPresses;
        jumping = keys.jump();
        zza = (keys.forward() ? 1.0F : 0.0F) - (keys.backward() ? 1.0F : 0.0F);
        aiStep();
        connection.sendInput(keys);
        connection.send(new ServerboundMovePlayerPacket(getX(), getY(), getZ(), getYRot(), getXRot(), true, true));
    }
}
