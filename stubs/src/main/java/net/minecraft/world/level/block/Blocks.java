// Stand-in for Minecraft's Blocks: the few blocks the stand-in world builds with.
package net.minecraft.world.level.block;

import net.minecraft.world.phys.AABB;

public final class Blocks {
    private static final AABB FULL = new AABB(0.0D, 0.0D, 0.0D, 1.0D, 1.0D, 1.0D);
    public static final Block AIR = new Block(null, false, false);
    public static final Block STONE = new Block(FULL, false, false);
    public static final Block BRICKS = new Block(FULL, false, false);
    // A bottom slab fills the lower half of its block.
    public static final Block SMOOTH_STONE_SLAB = new Block(new AABB(0.0D, 0.0D, 0.0D, 1.0D, 0.5D, 1.0D), false, false);
    public static final Block VINE = new Block(null, true, false);
    public static final Block WATER = new Block(null, false, true);

    private Blocks() {
    }
}
