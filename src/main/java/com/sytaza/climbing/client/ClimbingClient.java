/*
 * Connects the client side of mantling to the game. initialize registers, once, an avatar render
 * state modifier and listeners for client ticks, logout, entities leaving a level and first-person
 * hand rendering. Incoming response payloads go to the client controller only when a local player
 * exists, and animation payloads go to the animation controller. Third-person rendering stores a
 * sampled pose on each avatar's render state under a shared key, while hand rendering samples the
 * same controller and applies the pose to the hand's pose stack.
 */
package com.sytaza.climbing.client;

import com.sytaza.climbing.client.animation.MantleAnimationController;
import com.sytaza.climbing.client.animation.MantleAnimationPose;
import com.sytaza.climbing.client.animation.MantlePlayerAnimator;
import com.sytaza.climbing.network.MantleAnimationPayload;
import com.sytaza.climbing.network.MantleResponsePayload;

import net.minecraft.client.Minecraft;
import net.minecraft.client.entity.ClientAvatarEntity;
import net.minecraft.client.renderer.entity.state.AvatarRenderState;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Avatar;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.player.Player;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RenderHandEvent;
import net.neoforged.neoforge.client.renderstate.AvatarRenderStateModifier;
import net.neoforged.neoforge.client.renderstate.RegisterRenderStateModifiersEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.EntityLeaveLevelEvent;

public final class ClimbingClient {
    /**
     * Guards initialize so repeated calls cannot register the same listeners twice on either bus.
     */
    private static boolean initialized;

    private ClimbingClient() {
    }

    public static void initialize(final IEventBus modEventBus) {
        if (initialized) {
            return;
        }

        initialized = true;
        modEventBus.addListener(ClimbingClient::registerRenderStateModifiers);
        NeoForge.EVENT_BUS.addListener(ClimbingClient::onClientTick);
        NeoForge.EVENT_BUS.addListener(ClimbingClient::onLoggingOut);
        NeoForge.EVENT_BUS.addListener(ClimbingClient::onEntityLeaveLevel);
        NeoForge.EVENT_BUS.addListener(ClimbingClient::onRenderHand);
    }

    public static void handleResponse(final MantleResponsePayload payload) {
        final var player = Minecraft.getInstance().player;
        // Responses that arrive while no local player exists are dropped rather than queued.
        if (player != null) {
            MantleClientController.handleResponse(payload, player);
        }
    }

    public static void handleAnimation(final MantleAnimationPayload payload) {
        MantleAnimationController.handleRemote(payload, Minecraft.getInstance());
    }

    private static void registerRenderStateModifiers(final RegisterRenderStateModifiersEvent event) {
        event.registerAvatarEntityModifier(new AvatarRenderStateModifier() {
            @Override
            public <T extends Avatar & ClientAvatarEntity> void accept(
                    final T avatar,
                    final AvatarRenderState renderState
            ) {
                // ageInTicks minus tickCount leaves the partial tick, e.g. 100.4 with tickCount
                // 100 samples at 0.4; non-player avatars get NONE.
                final MantleAnimationPose pose = avatar instanceof Player player
                        ? MantleAnimationController.sample(
                        player,
                        renderState.ageInTicks - player.tickCount
                )
                        : MantleAnimationPose.NONE;
                // Set for every avatar, NONE included, so the key always holds a value for the
                // current frame.
                renderState.setRenderData(MantleAnimationController.RENDER_STATE_KEY, pose);
            }
        });
    }

    /**
     * The main hand is drawn by the player's main arm and the off hand by the other one.
     */
    private static void onRenderHand(final RenderHandEvent event) {
        final var player = Minecraft.getInstance().player;
        if (player == null) {
            return;
        }
        // For example, a left-handed player's off-hand event maps to the right arm.
        final HumanoidArm arm = event.getHand() == InteractionHand.MAIN_HAND
                ? player.getMainArm()
                : player.getMainArm().getOpposite();
        MantlePlayerAnimator.applyFirstPerson(
                event.getPoseStack(),
                arm,
                MantleAnimationController.sample(player, event.getPartialTick())
        );
    }

    private static void onClientTick(final ClientTickEvent.Post event) {
        MantleClientController.tick(Minecraft.getInstance());
    }

    private static void onLoggingOut(final ClientPlayerNetworkEvent.LoggingOut event) {
        MantleAnimationController.clear();
    }

    private static void onEntityLeaveLevel(final EntityLeaveLevelEvent event) {
        // Only client-level removals are forwarded, because the animation controller is keyed by
        // client entity ids.
        if (event.getLevel().isClientSide()) {
            MantleAnimationController.removeEntity(event.getEntity().getId());
        }
    }
}
