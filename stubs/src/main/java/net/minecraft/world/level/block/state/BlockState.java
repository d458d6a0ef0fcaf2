// Stand-in for Minecraft's BlockState: each stand-in block has one state.
package net.minecraft.world.level.block.state;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.AABB;

public record BlockState(Block getBlock) {
    public boolean is(final TagKey<Block> tag) {
        return getBlock.isIn(tag);
    }

    /**
     * Ignores level and pos, unlike Minecraft, which reads the collision shape at that position.
     */
    public boolean isCollisionShapeFullBlock(final Level level, final BlockPos pos) {
        AABB shape = getBlock.shape();
        return shape != null && shape.minX == 0.0D && shape.minY == 0.0D && shape.minZ == 0.0D
                && shape.maxX == 1.0D && shape.maxY == 1.0D && shape.maxZ == 1.0D;
    }

    public FluidState getFluidState() {
        return new FluidState(!getBlock.fluid());
    }
}
