// Stand-in for Minecraft's ChunkMap: in the small stand-in world every player in the level watches
// every other entity.
package net.minecraft.server.level;

import java.util.List;

import net.minecraft.world.entity.Entity;

public class ChunkMap {
    private final ServerLevel level;

    public ChunkMap(final ServerLevel level) {
        this.level = level;
    }

    public List<ServerPlayer> getPlayersWatching(final Entity entity) {
        return level.players().stream().filter(player -> player != entity).toList();
    }
}
