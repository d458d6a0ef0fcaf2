// Stand-in for Minecraft's Avatar: a humanoid entity with a player model.
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

public abstract class Avatar extends LivingEntity {
    protected Avatar(final Level level, final EntityDimensions dimensions) {
        super(level, dimensions);
    }
}
