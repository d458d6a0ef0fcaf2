/*
 * Gives every Player its own MantleState, created with the player and returned through the
 * MantlingPlayer accessor, so mantle code can cast a player to reach it.
 */
package com.sytaza.climbing.mixin;

import com.sytaza.climbing.mantle.MantleState;
import com.sytaza.climbing.mantle.MantlingPlayer;

import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;

@Mixin(Player.class)
public abstract class PlayerMantleStateMixin implements MantlingPlayer {
  @Unique
  private final MantleState studios307Climbing$mantleState = new MantleState();

  @Override
  public MantleState studios307Climbing$getMantleState() {
    return studios307Climbing$mantleState;
  }
}
