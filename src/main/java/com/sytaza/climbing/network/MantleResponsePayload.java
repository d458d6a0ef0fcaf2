/*
 * Answers a mantle request, echoing its request id with an accepted flag, so the requester can
 * match the reply to its request. It is encoded as two VarInts then a boolean and decoded in that
 * order.
 */
package com.sytaza.climbing.network;

import com.sytaza.climbing.ClimbingMod;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

public record MantleResponsePayload(
    int protocolVersion,
    int requestId,
    boolean accepted
) implements CustomPacketPayload {
  /**
   * Payload id on the wire; both sides must register it alike.
   */
  public static final Type<MantleResponsePayload> TYPE = new Type<>(ClimbingMod.id("mantle_response"));

  public static final StreamCodec<RegistryFriendlyByteBuf, MantleResponsePayload> STREAM_CODEC =
      CustomPacketPayload.codec(MantleResponsePayload::write, MantleResponsePayload::new);

  /**
   * Read order must match write: version, request id, accepted.
   */
  private MantleResponsePayload(RegistryFriendlyByteBuf buffer) {
    this(
        buffer.readVarInt(),
        buffer.readVarInt(),
        buffer.readBoolean());
  }

  /**
   * Any new field must be added at the same position in the constructor.
   */
  private void write(RegistryFriendlyByteBuf buffer) {
    buffer.writeVarInt(this.protocolVersion);
    buffer.writeVarInt(this.requestId);
    buffer.writeBoolean(this.accepted);
  }

  @Override
  public Type<MantleResponsePayload> type() {
    return TYPE;
  }
}
