// Stand-in for Minecraft's ServerLevel: the server's world, its players and its chunk source.
package net.minecraft.server.level;

import java.util.List;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;

public class ServerLevel extends Level {
    private final MinecraftServer server;
    private final ServerChunkCache chunkSource = new ServerChunkCache(new ChunkMap(this));

    public ServerLevel(final MinecraftServer server, final ResourceKey<Level> dimension) {
        super(dimension, false, null);
        this.server = server;
    }

    public MinecraftServer getServer() {
        return server;
    }

    public ServerChunkCache getChunkSource() {
        return chunkSource;
    }

    public List<ServerPlayer> players() {
        // Builds a new unmodifiable list on each call, unlike Minecraft, which returns its live
        // player list.
        return entities.stream().filter(ServerPlayer.class::isInstance).map(ServerPlayer.class::cast).toList();
    }

    public void removePlayer(final ServerPlayer player) {
        entities.remove(player);
    }
}
