// Stand-in for Minecraft's ClientLevel: the client's view of the server's world (its blocks shared),
// whose entities carry the server's ids; an entity leaving it posts EntityLeaveLevelEvent.
package net.minecraft.client.multiplayer;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.EntityLeaveLevelEvent;

public class ClientLevel extends Level {
    public ClientLevel(final Level server) {
        super(server.dimension(), true, server);
    }

    public void removeEntity(final int id) {
        Entity entity = getEntity(id);
        if (entity != null) {
            entities.remove(entity);
            NeoForge.EVENT_BUS.post(new EntityLeaveLevelEvent(entity, this));
        }
    }
}
