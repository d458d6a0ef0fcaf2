// Stand-in for NeoForge's IPayloadContext: the receiving side's player, and its main thread's queue.
package net.neoforged.neoforge.network.handling;

import net.minecraft.world.entity.player.Player;

public interface IPayloadContext {
    Player player();

    void enqueueWork(Runnable task);
}
