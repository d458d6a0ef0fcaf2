/*
 * Sets up the climbing mod. The constructor registers payload setup on the mod bus and server tick
 * and start-tracking listeners on the game bus, and on the physical client it also initializes the
 * client half. Two client-to-server mantle payloads get handlers that run on the main thread
 * through enqueueWork and forward to the server mantle logic. Two server-to-client payloads are
 * registered on both sides. Each server tick, and each time a player starts tracking an entity, is
 * passed to the server mantle code so it can advance attempts and sync animation to new observers.
 */
package com.sytaza.climbing;

import com.mojang.logging.LogUtils;
import com.sytaza.climbing.client.ClimbingClient;
import com.sytaza.climbing.mantle.MantleServer;
import com.sytaza.climbing.network.MantleAnimationPayload;
import com.sytaza.climbing.network.MantleFinishPayload;
import com.sytaza.climbing.network.MantleRequestPayload;
import com.sytaza.climbing.network.MantleResponsePayload;

import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

import org.slf4j.Logger;

@Mod(ClimbingMod.MOD_ID)
public final class ClimbingMod {
    public static final String MOD_ID = "studios307_climbing";
    public static final String MOD_NAME = "307 Studios - Climbing";
    public static final Logger LOGGER = LogUtils.getLogger();

    public ClimbingMod(final IEventBus modEventBus, final ModContainer container) {
        modEventBus.addListener(this::registerPayloads);
        NeoForge.EVENT_BUS.addListener(this::onServerTick);
        NeoForge.EVENT_BUS.addListener(this::onStartTracking);

        // Client listeners are wired only on the physical client, so a dedicated server never
        // registers render or input hooks.
        if (FMLEnvironment.getDist() == Dist.CLIENT) {
            ClimbingClient.initialize(modEventBus);
        }

        LOGGER.info("{} initialized for NeoForge.", MOD_NAME);
    }

    public static Identifier id(final String path) {
        return Identifier.fromNamespaceAndPath(MOD_ID, path);
    }

    private void registerPayloads(final RegisterPayloadHandlersEvent event) {
        // The protocol version becomes the registrar's version string, and optional() lets a
        // connection go ahead even if the other side lacks these payloads; the client therefore
        // checks hasChannel before sending.
        final PayloadRegistrar registrar = event.registrar(Integer.toString(MantleServer.PROTOCOL_VERSION)).optional();
        registrar.playToServer(
                MantleRequestPayload.TYPE,
                MantleRequestPayload.STREAM_CODEC,
                (payload, context) -> context.enqueueWork(() -> {
                    // The player check drops payloads whose context carries no server player, so
                    // the server mantle code always receives a ServerPlayer.
                    if (context.player() instanceof ServerPlayer player) {
                        MantleServer.handleRequest(payload, player);
                    }
                })
        );
        registrar.playToServer(
                MantleFinishPayload.TYPE,
                MantleFinishPayload.STREAM_CODEC,
                (payload, context) -> context.enqueueWork(() -> {
                    if (context.player() instanceof ServerPlayer player) {
                        MantleServer.handleFinish(payload, player);
                    }
                })
        );
        // Client-bound payloads must be registered on both sides for the codec to exist, but only
        // the physical client gets handlers that reach ClimbingClient.
        if (FMLEnvironment.getDist() == Dist.CLIENT) {
            registrar.playToClient(
                    MantleResponsePayload.TYPE,
                    MantleResponsePayload.STREAM_CODEC,
                    (payload, context) -> context.enqueueWork(() -> ClimbingClient.handleResponse(payload))
            );
            registrar.playToClient(
                    MantleAnimationPayload.TYPE,
                    MantleAnimationPayload.STREAM_CODEC,
                    (payload, context) -> context.enqueueWork(() -> ClimbingClient.handleAnimation(payload))
            );
        } else {
            // Dedicated servers still register the client-bound payloads, with no-op handlers.
            registrar.playToClient(
                    MantleResponsePayload.TYPE,
                    MantleResponsePayload.STREAM_CODEC,
                    (payload, context) -> {
                    }
            );
            registrar.playToClient(
                    MantleAnimationPayload.TYPE,
                    MantleAnimationPayload.STREAM_CODEC,
                    (payload, context) -> {
                    }
            );
        }
    }

    private void onServerTick(final ServerTickEvent.Post event) {
        MantleServer.tick(event.getServer());
    }

    /**
     * The tracked target is passed on so any mantle animation already running on it can be sent to
     * the player who just started seeing it.
     */
    private void onStartTracking(final PlayerEvent.StartTracking event) {
        if (event.getEntity() instanceof ServerPlayer observer) {
            MantleServer.syncAnimationToObserver(event.getTarget(), observer);
        }
    }
}
