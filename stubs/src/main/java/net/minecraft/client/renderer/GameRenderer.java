// Stand-in for Minecraft's GameRenderer and the renderers it drives: per frame, the camera update,
// the first-person hands (posting RenderHandEvent) and each avatar's render state and model.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Camera;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.model.player.PlayerModel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.entity.state.AvatarRenderState;
import net.minecraft.world.InteractionHand;
import net.neoforged.neoforge.client.event.RenderHandEvent;
import net.neoforged.neoforge.client.renderstate.AvatarRenderStateModifier;
import net.neoforged.neoforge.common.NeoForge;

public class GameRenderer {
    public static final List<AvatarRenderStateModifier> AVATAR_MODIFIERS = new ArrayList<>();
    private final Camera mainCamera = new Camera();

    /** Updates the camera for a frame at the given partial tick. */
    public Camera renderLevel(final float partialTick) {
        DeltaTracker deltaTracker = runsNormally -> partialTick;
        mainCamera.update(deltaTracker);
        return mainCamera;
    }

    /** The pose each hand is drawn with in first person. */
    public Map<InteractionHand, PoseStack> renderHands(final float partialTick) {
        Map<InteractionHand, PoseStack> poses = new EnumMap<>(InteractionHand.class);
        for (InteractionHand hand : InteractionHand.values()) {
            PoseStack poseStack = new PoseStack();
            NeoForge.EVENT_BUS.post(new RenderHandEvent(hand, partialTick, poseStack));
            poses.put(hand, poseStack);
        }
        return poses;
    }

    /** Extracts the avatar's render state, running the registered modifiers, and sets up its model. */
    public PlayerModel renderAvatar(final AbstractClientPlayer avatar, final float partialTick) {
        AvatarRenderState renderState = new AvatarRenderState();
        renderState.ageInTicks = avatar.tickCount + partialTick;
        renderState.xRot = avatar.getXRot();
        for (AvatarRenderStateModifier modifier : AVATAR_MODIFIERS) {
            modifier.accept(avatar, renderState);
        }
        PlayerModel model = new PlayerModel();
        model.setupAnim(renderState);
        return model;
    }
}
