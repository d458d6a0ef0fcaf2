// Stand-in for NeoForge's PayloadRegistrar and its network registry: keeps each registered payload
// type with its codec, handler, direction and version, and carries payloads across the stand-in
// connection through their codecs.
package net.neoforged.neoforge.network.registration;

import io.netty.buffer.Unpooled;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Consumer;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

public class PayloadRegistrar {
    public static final Map<Identifier, Registration<?>> REGISTERED = new LinkedHashMap<>();
    /** Sees every payload the mod sends, client and server alike, even where the connection drops it. */
    public static Consumer<CustomPacketPayload> monitor = payload -> {
    };
    private final String version;
    private final boolean optional;

    public PayloadRegistrar(final String version) {
        this(version, false);
    }

    private PayloadRegistrar(final String version, final boolean optional) {
        this.version = version;
        this.optional = optional;
    }

    public PayloadRegistrar optional() {
        return new PayloadRegistrar(version, true);
    }

    public <T extends CustomPacketPayload> PayloadRegistrar playToServer(
            final CustomPacketPayload.Type<T> type,
            final StreamCodec<? super RegistryFriendlyByteBuf, T> codec,
            final IPayloadHandler<T> handler) {
        return register(type, new Registration<>(codec, handler, true, version, optional));
    }

    public <T extends CustomPacketPayload> PayloadRegistrar playToClient(
            final CustomPacketPayload.Type<T> type,
            final StreamCodec<? super RegistryFriendlyByteBuf, T> codec,
            final IPayloadHandler<T> handler) {
        return register(type, new Registration<>(codec, handler, false, version, optional));
    }

    private PayloadRegistrar register(final CustomPacketPayload.Type<?> type, final Registration<?> registration) {
        REGISTERED.put(type.id(), registration);
        return this;
    }

    public static boolean isRegistered(final CustomPacketPayload.Type<?> type) {
        return REGISTERED.containsKey(type.id());
    }

    /**
     * Encodes the payload, decodes it as the receiving side would and hands it to the handler
     * registered for that side; the handler's queued work runs on the receiver's next tick.
     */
    @SuppressWarnings("unchecked")
    public static <T extends CustomPacketPayload> void receive(
            final T payload, final boolean toServer, final Player receiver, final Consumer<Runnable> mainThread) {
        Registration<T> registration = (Registration<T>) REGISTERED.get(payload.type().id());
        if (registration == null || registration.toServer() != toServer) {
            throw new IllegalStateException("No handler on this side for " + payload.type().id());
        }
        RegistryFriendlyByteBuf buffer = new RegistryFriendlyByteBuf(Unpooled.buffer());
        registration.codec().encode(buffer, payload);
        registration.handler().handle(registration.codec().decode(buffer), new IPayloadContext() {
            @Override
            public Player player() {
                return receiver;
            }

            @Override
            public void enqueueWork(final Runnable task) {
                mainThread.accept(task);
            }
        });
    }

    public record Registration<T extends CustomPacketPayload>(
            StreamCodec<? super RegistryFriendlyByteBuf, T> codec,
            IPayloadHandler<T> handler,
            boolean toServer,
            String version,
            boolean optional) {
    }
}
