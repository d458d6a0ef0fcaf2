/*
 * Signals the end of the mantle tied to a request id, with a flag saying whether it completed. It
 * is encoded as two VarInts then a boolean, and decoded in the same order.
 */
package com.sytaza.climbing.network;

import com.sytaza.climbing.ClimbingMod;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

public record MantleFinishPayload(
    int protocolVersion,
    int requestId,
    boolean completed
) implements CustomPacketPayload {
  /**
   * Payload id on the wire; sender and receiver must register it alike.
   */
  public static final Type<MantleFinishPayload> TYPE = new Type<>(ClimbingMod.id("mantle_finish"));

  public static final StreamCodec<RegistryFriendlyByteBuf, MantleFinishPayload> STREAM_CODEC =
      CustomPacketPayload.codec(MantleFinishPayload::write, MantleFinishPayload::new);

  /**
   * Read order must match write: version, request id, completed.
   */
  private MantleFinishPayload(RegistryFriendlyByteBuf buffer) {
    this(
        buffer.readVarInt(),
        buffer.readVarInt(),
        buffer.readBoolean());
  }

  /**
   * Changing this order or field set needs a matching constructor change.
   */
  private void write(RegistryFriendlyByteBuf buffer) {
    buffer.writeVarInt(this.protocolVersion);
    buffer.writeVarInt(this.requestId);
    buffer.writeBoolean(this.completed);
  }

  @Override
  public Type<MantleFinishPayload> type() {
    return TYPE;
  }
}
