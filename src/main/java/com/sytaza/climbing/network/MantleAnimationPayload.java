/*
 * Carries one entity's mantle animation state, flags plus tick counts, tagged with a protocol
 * version. The codec writes the fields as VarInts and booleans in component order, and the private
 * buffer constructor reads them back in that same order.
 */
package com.sytaza.climbing.network;

import com.sytaza.climbing.ClimbingMod;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

public record MantleAnimationPayload(
    int protocolVersion,
    int entityId,
    boolean active,
    boolean completed,
    int motionTick,
    int verticalTicks,
    int pullTicks
) implements CustomPacketPayload {
  /**
   * Identifies this payload on the wire; both sides must register the same id.
   */
  public static final Type<MantleAnimationPayload> TYPE = new Type<>(ClimbingMod.id("mantle_animation"));

  /**
   * Pairs write with the buffer constructor; the two must agree field for field.
   */
  public static final StreamCodec<RegistryFriendlyByteBuf, MantleAnimationPayload> STREAM_CODEC =
      CustomPacketPayload.codec(MantleAnimationPayload::write, MantleAnimationPayload::new);

  /**
   * Reads must mirror write exactly, since the buffer carries no field tags and a swapped read
   * shifts every later value.
   */
  private MantleAnimationPayload(RegistryFriendlyByteBuf buffer) {
    this(
        buffer.readVarInt(),
        buffer.readVarInt(),
        buffer.readBoolean(),
        buffer.readBoolean(),
        buffer.readVarInt(),
        buffer.readVarInt(),
        buffer.readVarInt());
  }

  /**
   * VarInt keeps small non-negative ids and tick counts to one or two bytes; negative values take
   * five.
   */
  private void write(RegistryFriendlyByteBuf buffer) {
    buffer.writeVarInt(this.protocolVersion);
    buffer.writeVarInt(this.entityId);
    buffer.writeBoolean(this.active);
    buffer.writeBoolean(this.completed);
    buffer.writeVarInt(this.motionTick);
    buffer.writeVarInt(this.verticalTicks);
    buffer.writeVarInt(this.pullTicks);
  }

  @Override
  public Type<MantleAnimationPayload> type() {
    return TYPE;
  }
}
