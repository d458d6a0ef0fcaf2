// Stand-in for Minecraft's MinecraftServer: one overworld, its players, queued work, and a tick
// that runs that work, ticks players and the level and posts ServerTickEvent.Post. Constructing a
// server loads the mods, once per JVM.
package net.minecraft.server;

import java.util.ArrayDeque;
import java.util.List;
import java.util.Queue;

import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.Vec3;
import net.neoforged.fml.ModLoader;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

public class MinecraftServer {
    private final ServerLevel overworld = new ServerLevel(this, Level.OVERWORLD);
    private final PlayerList playerList = new PlayerList();
    private final Queue<Runnable> tasks = new ArrayDeque<>();

    public MinecraftServer() {
        ModLoader.load();
    }

    public ServerLevel overworld() {
        return overworld;
    }

    public PlayerList getPlayerList() {
        return playerList;
    }

    public void execute(final Runnable task) {
        tasks.add(task);
    }

    public void setBlock(final int x, final int y, final int z, final Block block) {
        overworld.setBlockAndUpdate(new BlockPos(x, y, z), block.defaultBlockState());
    }

    /** A player whose client is driven by the caller: payloads sent to it are dropped. */
    public ServerPlayer join(final Vec3 position, final float yaw) {
        return placeNewPlayer(position, yaw, null);
    }

    /** Joins a player at the position and yaw; every player in the level starts tracking it and it them. */
    protected ServerPlayer placeNewPlayer(final Vec3 position, final float yaw, final ClientPacketListener client) {
        ServerPlayer player = new ServerPlayer(overworld);
        player.setPos(position.x, position.y, position.z);
        player.absSnapRotationTo(yaw, 0.0F);
        player.connection = new ServerGamePacketListenerImpl(player, client);
        for (ServerPlayer other : playerList.getPlayers()) {
            other.connection.addEntity(player);
            player.connection.addEntity(other);
            NeoForge.EVENT_BUS.post(new PlayerEvent.StartTracking(other, player));
            NeoForge.EVENT_BUS.post(new PlayerEvent.StartTracking(player, other));
        }
        playerList.getPlayers().add(player);
        overworld.addFreshEntity(player);
        return player;
    }

    public void remove(final ServerPlayer player) {
        playerList.getPlayers().remove(player);
        overworld.removePlayer(player);
        for (ServerPlayer other : playerList.getPlayers()) {
            other.connection.removeEntity(player);
        }
    }

    public void tick() {
        for (int pending = tasks.size(); pending > 0; pending--) {
            tasks.poll().run();
        }
        overworld.tick();
        for (ServerPlayer player : List.copyOf(playerList.getPlayers())) {
            player.tick();
        }
        NeoForge.EVENT_BUS.post(new ServerTickEvent.Post(this));
    }
}
