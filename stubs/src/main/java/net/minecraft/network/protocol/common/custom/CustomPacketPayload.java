// Stand-in for Minecraft's CustomPacketPayload: a mod's payload, named by its type.
package net.minecraft.network.protocol.common.custom;

import java.util.function.BiConsumer;
import java.util.function.Function;

import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.Identifier;

public interface CustomPacketPayload {
    Type<? extends CustomPacketPayload> type();

    /** A codec from a member writer and a reading constructor. */
    static <B, T extends CustomPacketPayload> StreamCodec<B, T> codec(
            final BiConsumer<T, B> writer, final Function<B, T> reader) {
        return new StreamCodec<>() {
            @Override
            public T decode(final B buffer) {
                return reader.apply(buffer);
            }

            @Override
            public void encode(final B buffer, final T value) {
                writer.accept(value, buffer);
            }
        };
    }

    record Type<T extends CustomPacketPayload>(Identifier id) {
    }
}
