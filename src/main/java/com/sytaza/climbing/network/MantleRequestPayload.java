/*
 * Asks for a mantle against the block at supportPos, approached from a given direction, tagged
 * with a protocol version and a request id. Both fields are encoded after two VarInts by write and
 * read back in the same order by the buffer constructor.
 */
package com.sytaza.climbing.network;

import com.sytaza.climbing.ClimbingMod;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

public record MantleRequestPayload(
    int protocolVersion,
    int requestId,
    BlockPos supportPos,
    Direction approachDirection
) implements CustomPacketPayload {
  public static final Type<MantleRequestPayload> TYPE = new Type<>(ClimbingMod.id("mantle_request"));

  public static final StreamCodec<RegistryFriendlyByteBuf, MantleRequestPayload> STREAM_CODEC =
      CustomPacketPayload.codec(MantleRequestPayload::write, MantleRequestPayload::new);

  /**
   * readEnum decodes the Direction by ordinal, so both ends need the same Direction ordering.
   */
  private MantleRequestPayload(RegistryFriendlyByteBuf buffer) {
    this(
        buffer.readVarInt(),
        buffer.readVarInt(),
        buffer.readBlockPos(),
        buffer.readEnum(Direction.class));
  }

  /**
   * writeBlockPos packs the position into one long; order here must match the constructor's reads.
   */
  private void write(RegistryFriendlyByteBuf buffer) {
    buffer.writeVarInt(this.protocolVersion);
    buffer.writeVarInt(this.requestId);
    buffer.writeBlockPos(this.supportPos);
    buffer.writeEnum(this.approachDirection);
  }

  /**
   * Returns the shared TYPE so the codec and channel lookup find this payload.
   */
  @Override
  public Type<MantleRequestPayload> type() {
    return TYPE;
  }
}
