// Stand-in for Minecraft's Player: a 0.6 by 1.8 avatar (eyes at 1.62) with abilities, right-handed.
package net.minecraft.world.entity.player;

import net.minecraft.world.entity.Avatar;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.level.Level;

public abstract class Player extends Avatar {
    private final Abilities abilities = new Abilities();

    protected Player(final Level level) {
        super(level, new EntityDimensions(0.6F, 1.8F, 1.62F));
    }

    public Abilities getAbilities() {
        return abilities;
    }

    public HumanoidArm getMainArm() {
        // Always right; Minecraft reads the player's main-arm setting.
        return HumanoidArm.RIGHT;
    }
}
