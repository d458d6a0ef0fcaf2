// Stand-in for Minecraft's RemotePlayer: another player as the client sees it, under the server's entity id.
package net.minecraft.client.player;

import net.minecraft.world.level.Level;

public class RemotePlayer extends AbstractClientPlayer {
    public RemotePlayer(final Level level, final int id) {
        super(level, id);
    }
}
