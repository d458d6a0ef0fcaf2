// Stand-in for Minecraft's Level: block states by position (air elsewhere), the entities in it, its
// dimension and game time.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.AABB;

public abstract class Level {
    public static final ResourceKey<Level> OVERWORLD = ResourceKey.create(
            Registries.DIMENSION, Identifier.fromNamespaceAndPath("minecraft", "overworld"));
    protected final List<Entity> entities = new ArrayList<>();
    private final Map<BlockPos, BlockState> blocks;
    private final ResourceKey<Level> dimension;
    private final boolean clientSide;
    private long gameTime;

    /** A level made with another's blocks shares them, so block changes reach it at once. */
    protected Level(final ResourceKey<Level> dimension, final boolean clientSide, final Level blocksOf) {
        this.blocks = blocksOf != null ? blocksOf.blocks : new HashMap<>();
        this.dimension = dimension;
        this.clientSide = clientSide;
    }

    public BlockState getBlockState(final BlockPos pos) {
        return blocks.getOrDefault(pos, Blocks.AIR.defaultBlockState());
    }

    public void setBlockAndUpdate(final BlockPos pos, final BlockState state) {
        blocks.put(pos, state);
    }

    public FluidState getFluidState(final BlockPos pos) {
        return getBlockState(pos).getFluidState();
    }

    private List<BlockPos> positionsIn(final AABB area) {
        List<BlockPos> positions = new ArrayList<>();
        for (int x = Mth.floor(area.minX); x <= Mth.floor(area.maxX); x++) {
            for (int y = Mth.floor(area.minY); y <= Mth.floor(area.maxY); y++) {
                for (int z = Mth.floor(area.minZ); z <= Mth.floor(area.maxZ); z++) {
                    positions.add(new BlockPos(x, y, z));
                }
            }
        }
        return positions;
    }

    /** The collision boxes, in world space, of the blocks that the area reaches into. */
    public List<AABB> getBlockCollisions(final AABB area) {
        // Gives plain boxes; Minecraft's version yields VoxelShapes and lets a block shape its
        // collision by the entity.
        List<AABB> boxes = new ArrayList<>();
        for (BlockPos pos : positionsIn(area)) {
            AABB shape = getBlockState(pos).getBlock().shape();
            if (shape != null) {
                boxes.add(shape.move(pos.x(), pos.y(), pos.z()));
            }
        }
        return boxes;
    }

    public boolean noBlockCollision(final Entity entity, final AABB box) {
        return getBlockCollisions(box).stream().noneMatch(box::intersects);
    }

    /** Also counts the boxes of the other entities in the level. */
    public boolean noCollision(final Entity entity, final AABB box) {
        // Counts the box of every other entity; Minecraft counts only entities that can be
        // collided with, such as boats, and also the world border.
        return noBlockCollision(entity, box)
                && entities.stream().noneMatch(other -> other != entity && other.getBoundingBox().intersects(box));
    }

    public boolean containsAnyLiquid(final AABB box) {
        return positionsIn(box).stream().anyMatch(pos -> !getFluidState(pos).isEmpty());
    }

    public ResourceKey<Level> dimension() {
        return dimension;
    }

    public long getGameTime() {
        return gameTime;
    }

    public boolean isClientSide() {
        return clientSide;
    }

    public Entity getEntity(final int id) {
        return entities.stream().filter(entity -> entity.getId() == id).findFirst().orElse(null);
    }

    public void addFreshEntity(final Entity entity) {
        entities.add(entity);
    }

    public void tick() {
        // Only advances game time; Minecraft's level tick also runs weather, block and entity
        // ticking.
        gameTime++;
    }
}
