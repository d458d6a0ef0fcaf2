/*
 * Checks how mantles are drawn. A watched player's mantle raises its model's arms until the fade
 * ends. The local player's own mantle lowers the first-person camera below the eyes and lifts the
 * main-hand pose, but only while the camera is attached and on the local player.
 */
package com.sytaza.climbing;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Map;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.player.PlayerModel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.player.RemotePlayer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;

import org.joml.Matrix4f;
import org.joml.Vector3f;
import org.junit.jupiter.api.Test;

/** How mantles are drawn. */
class RenderTest {
    @Test
    void anotherPlayersMantlePosesItsModelUntilTheFadeRunsOut() {
        TestGame game = new TestGame(2);
        game.joinAgainstWall();
        ServerPlayer climber = game.drivenAgainstWall(-2);
        game.request(climber, TestGame.FORWARD_JUMP, TestGame.topAt(-2));
        game.tick(2);
        Minecraft client = Minecraft.getInstance();
        RemotePlayer remote = (RemotePlayer) client.level.getEntity(climber.getId());

        // The stand-in model's own pose leaves the arms at 0; the mantle raises them.
        assertTrue(client.gameRenderer.renderAvatar(remote, 0.5F).rightArm.xRot < -1.0F);
        // Twenty more ticks let the mantle end and its fade run out, after which the arm and body
        // rotations are back to 0.
        game.tick(20);
        PlayerModel after = client.gameRenderer.renderAvatar(remote, 0.5F);
        assertEquals(0.0F, after.rightArm.xRot);
        assertEquals(0.0F, after.body.xRot);
    }

    @Test
    void ownMantleMovesTheFirstPersonCameraAndArms() {
        TestGame game = new TestGame(2);
        LocalPlayer local = game.joinAgainstWall();
        Minecraft client = Minecraft.getInstance();
        // Before any mantle the camera sits at the eyes and the main hand has no translation,
        // which gives the baselines for the checks below.
        assertEquals(local.getEyePosition().y, client.gameRenderer.renderLevel(0.5F).position().y);
        assertEquals(new Vector3f(), translation(client.gameRenderer.renderHands(0.5F)));

        local.input.keyPresses = TestGame.FORWARD_JUMP;
        // Four ticks with the keys held, enough for the mantle to be running.
        game.tick(4);
        assertTrue(TestGame.state(local).isActive());
        assertTrue(client.gameRenderer.renderLevel(0.5F).position().y < local.getEyePosition().y);
        // A positive y translation lifts the main hand.
        assertTrue(translation(client.gameRenderer.renderHands(0.5F)).y > 0.0F);
        // Not in third person, nor while watching through another entity.
        client.detachedCamera = true;
        assertEquals(local.getEyePosition().y, client.gameRenderer.renderLevel(0.5F).position().y, 1.0E-6D);
        client.detachedCamera = false;
        // A second player, driven against the wall at column -2, becomes the camera entity.
        Entity other = client.level.getEntity(game.drivenAgainstWall(-2).getId());
        client.setCameraEntity(other);
        assertEquals(other.getEyePosition().y, client.gameRenderer.renderLevel(0.5F).position().y, 1.0E-6D);
    }

    /**
     * The translation part of the main hand's last pose matrix.
     */
    private static Vector3f translation(final Map<InteractionHand, PoseStack> hands) {
        Matrix4f pose = hands.get(InteractionHand.MAIN_HAND).last();
        return pose.getTranslation(new Vector3f());
    }
}
