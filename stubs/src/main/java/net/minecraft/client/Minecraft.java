// Stand-in for Minecraft's Minecraft: the client, with its player, level, renderer and queued work,
// and a tick that runs that work, ticks the level and the local player and posts ClientTickEvent.Post.
package net.minecraft.client;

import java.util.ArrayDeque;
import java.util.Queue;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.world.entity.Entity;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.common.NeoForge;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();
    public final GameRenderer gameRenderer = new GameRenderer();
    public LocalPlayer player;
    public ClientLevel level;
    // Third-person view; the camera then sits behind the camera entity.
    public boolean detachedCamera;
    private Entity cameraEntity;
    private final Queue<Runnable> tasks = new ArrayDeque<>();

    public static Minecraft getInstance() {
        return INSTANCE;
    }

    public void execute(final Runnable task) {
        tasks.add(task);
    }

    public ClientPacketListener getConnection() {
        return player.connection;
    }

    /** The entity the camera follows: the local player unless spectating another. */
    public Entity getCameraEntity() {
        return cameraEntity != null ? cameraEntity : player;
    }

    public void setCameraEntity(final Entity entity) {
        cameraEntity = entity;
    }

    public void tick() {
        for (int pending = tasks.size(); pending > 0; pending--) {
            tasks.poll().run();
        }
        if (level != null) {
            level.tick();
            player.tick();
        }
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
    }

    public void disconnect() {
        NeoForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut());
        player = null;
        level = null;
        cameraEntity = null;
        detachedCamera = false;
        tasks.clear();
    }
}
