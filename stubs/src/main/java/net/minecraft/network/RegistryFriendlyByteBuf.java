// Stand-in for Minecraft's RegistryFriendlyByteBuf: the game's encodings over Netty's ByteBuf.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;

import net.minecraft.core.BlockPos;

public class RegistryFriendlyByteBuf {
    private final ByteBuf source;

    public RegistryFriendlyByteBuf(final ByteBuf source) {
        this.source = source;
    }

    /** Seven bits a byte, low bits first; the high bit marks that another byte follows. */
    public void writeVarInt(final int value) {
        int rest = value;
        while ((rest & ~0x7F) != 0) {
            source.writeByte(rest & 0x7F | 0x80);
            rest >>>= 7;
        }
        source.writeByte(rest);
    }

    public int readVarInt() {
        int value = 0;
        for (int shift = 0; ; shift += 7) {
            byte next = source.readByte();
            value |= (next & 0x7F) << shift;
            if ((next & 0x80) == 0) {
                return value;
            }
            if (shift >= 28) {
                throw new IllegalStateException("VarInt too big");
            }
        }
    }

    public void writeBoolean(final boolean value) {
        source.writeBoolean(value);
    }

    public boolean readBoolean() {
        return source.readBoolean();
    }

    /**
     * Writes three ints, twelve bytes. Minecraft's buffer packs a position into a single long.
     */
    public void writeBlockPos(final BlockPos pos) {
        source.writeInt(pos.x()).writeInt(pos.y()).writeInt(pos.z());
    }

    public BlockPos readBlockPos() {
        return new BlockPos(source.readInt(), source.readInt(), source.readInt());
    }

    public void writeEnum(final Enum<?> value) {
        writeVarInt(value.ordinal());
    }

    public <T extends Enum<T>> T readEnum(final Class<T> type) {
        return type.getEnumConstants()[readVarInt()];
    }
}
