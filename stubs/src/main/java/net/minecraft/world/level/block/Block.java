// Stand-in for Minecraft's Block: its collision box within the block space (null for none), whether
// it is climbable or a fluid, and the block tags bound to it as a data pack binds them.
package net.minecraft.world.level.block;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

public class Block {
    private static final Map<TagKey<Block>, Set<Block>> TAGS = new HashMap<>();
    private final AABB shape;
    private final boolean climbable;
    private final boolean fluid;
    private final BlockState defaultState = new BlockState(this);

    public Block(final AABB shape, final boolean climbable, final boolean fluid) {
        this.shape = shape;
        this.climbable = climbable;
        this.fluid = fluid;
    }

    /** Replaces what the tag holds, as reloading a data pack does. */
    public static void bindTag(final TagKey<Block> tag, final Block... blocks) {
        TAGS.put(tag, Set.of(blocks));
    }

    public boolean isIn(final TagKey<Block> tag) {
        return TAGS.getOrDefault(tag, Set.of()).contains(this);
    }

    public AABB shape() {
        return shape;
    }

    public boolean climbable() {
        return climbable;
    }

    public boolean fluid() {
        return fluid;
    }

    public BlockState defaultBlockState() {
        return defaultState;
    }
}
