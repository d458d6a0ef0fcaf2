// Stand-in for Minecraft's ServerPlayer: moved by its client's packets and by the mod, never by
// its own travel, as in the game.
package net.minecraft.server.level;

import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.player.Input;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    public ServerGamePacketListenerImpl connection;
    private Input lastClientInput = Input.EMPTY;

    public ServerPlayer(final ServerLevel level) {
        super(level);
    }

    @Override
    public ServerLevel level() {
        return (ServerLevel) super.level();
    }

    public Input getLastClientInput() {
        return lastClientInput;
    }

    public void setLastClientInput(final Input input) {
        lastClientInput = input;
    }
}
