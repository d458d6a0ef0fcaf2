/*
 * Cancels the server's handling of a player movement packet, at the very start of the method,
 * whenever MantleServer.shouldIgnoreClientMovement says so for this connection's player, so the
 * vanilla handler applies none of that packet.
 */
package com.sytaza.climbing.mixin;

import com.sytaza.climbing.mantle.MantleServer;

import net.minecraft.network.protocol.game.ServerboundMovePlayerPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * While the server drives a mantle, client positions are dropped; MantleServer has already applied
 * the packet's rotation.
 */
@Mixin(ServerGamePacketListenerImpl.class)
public abstract class ServerMantleMovementMixin {
  @Shadow
  public ServerPlayer player;

  /**
   * HEAD with cancellable lets the cancel skip the whole vanilla method.
   */
  @Inject(method = "handleMovePlayer", at = @At("HEAD"), cancellable = true)
  private void studios307Climbing$ignoreMantleMovement(ServerboundMovePlayerPacket packet, CallbackInfo callback) {
    if (MantleServer.shouldIgnoreClientMovement(this.player, packet)) {
      callback.cancel();
    }
  }
}
