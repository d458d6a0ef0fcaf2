// Stand-in for NeoForge's ClientPacketDistributor.
package net.neoforged.neoforge.client.network;

import net.minecraft.client.Minecraft;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public final class ClientPacketDistributor {
    private ClientPacketDistributor() {
    }

    public static void sendToServer(final CustomPacketPayload payload) {
        // Feeds PayloadRegistrar.monitor before sending, which NeoForge's distributor does not.
        PayloadRegistrar.monitor.accept(payload);
        Minecraft.getInstance().getConnection().send(payload);
    }
}
