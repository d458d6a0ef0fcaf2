// Stand-in for Minecraft's Entity: id, position and box, rotation, movement clipped against block
// boxes axis by axis, and fall distance.
package net.minecraft.world.entity;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public abstract class Entity {
    private static int nextId;
    public int tickCount;
    public double fallDistance;
    private int id = ++nextId;
    private final Level level;
    private final EntityDimensions dimensions;
    private Vec3 position = Vec3.ZERO;
    private Vec3 deltaMovement = Vec3.ZERO;
    private float yRot;
    private float xRot;
    private boolean onGround;

    protected Entity(final Level level, final EntityDimensions dimensions) {
        this.level = level;
        this.dimensions = dimensions;
    }

    public int getId() {
        return id;
    }

    public void setId(final int id) {
        this.id = id;
    }

    public Level level() {
        return level;
    }

    public EntityDimensions getDimensions(final Pose pose) {
        return dimensions;
    }

    public Vec3 position() {
        return position;
    }

    public double getX() {
        return position.x;
    }

    public double getY() {
        return position.y;
    }

    public double getZ() {
        return position.z;
    }

    public void setPos(final double x, final double y, final double z) {
        position = new Vec3(x, y, z);
    }

    public Vec3 getEyePosition() {
        return position.add(new Vec3(0.0D, dimensions.eyeHeight(), 0.0D));
    }

    public AABB getBoundingBox() {
        return dimensions.makeBoundingBox(position);
    }

    public float getYRot() {
        return yRot;
    }

    public float getXRot() {
        return xRot;
    }

    /** Pitch is kept in -90..90, as the game keeps it. */
    public void absSnapRotationTo(final float yaw, final float pitch) {
        yRot = yaw % 360.0F;
        xRot = Math.max(-90.0F, Math.min(90.0F, pitch));
    }

    public Vec3 getLookAngle() {
        double yaw = Math.toRadians(yRot);
        double pitch = Math.toRadians(xRot);
        return new Vec3(-Math.sin(yaw) * Math.cos(pitch), -Math.sin(pitch), Math.cos(yaw) * Math.cos(pitch));
    }

    public Direction getDirection() {
        return Direction.fromYRot(yRot);
    }

    public Vec3 getDeltaMovement() {
        return deltaMovement;
    }

    public void setDeltaMovement(final Vec3 deltaMovement) {
        this.deltaMovement = deltaMovement;
    }

    public boolean onGround() {
        return onGround;
    }

    public void resetFallDistance() {
        fallDistance = 0.0D;
    }

    /**
     * Moves by the vector, stopped by block boxes: up or down first, then along X, then Z. A block
     * the box already overlaps does not stop it. Each blocked axis loses its speed.
     */
    public void move(final MoverType type, final Vec3 movement) {
        AABB box = getBoundingBox();
        List<AABB> obstacles = level.getBlockCollisions(box.minmax(box.move(movement.x, movement.y, movement.z)));
        double[] allowed = {movement.x, movement.y, movement.z};
        // The order is always Y, X, Z; Minecraft moves along Z before X when the Z movement is
        // larger, and also steps up low ledges, which this stub never does.
        for (Direction.Axis axis : new Direction.Axis[] {Direction.Axis.Y, Direction.Axis.X, Direction.Axis.Z}) {
            int index = axis.ordinal();
            double wanted = allowed[index];
            for (AABB obstacle : obstacles) {
                AABB swept = box.minmax(offset(box, axis, allowed[index]));
                if (!obstacle.intersects(box) && obstacle.intersects(swept)) {
                    allowed[index] = wanted > 0.0D
                            ? Math.min(allowed[index], obstacle.min(axis) - box.max(axis))
                            : Math.max(allowed[index], obstacle.max(axis) - box.min(axis));
                }
            }
            box = offset(box, axis, allowed[index]);
        }
        onGround = movement.y < 0.0D && allowed[1] != movement.y;
        fallDistance = onGround ? 0.0D : fallDistance - Math.min(0.0D, allowed[1]);
        setPos(getX() + allowed[0], getY() + allowed[1], getZ() + allowed[2]);
        deltaMovement = new Vec3(
                allowed[0] == movement.x ? deltaMovement.x : 0.0D,
                allowed[1] == movement.y ? deltaMovement.y : 0.0D,
                allowed[2] == movement.z ? deltaMovement.z : 0.0D);
    }

    private static AABB offset(final AABB box, final Direction.Axis axis, final double distance) {
        return box.move(axis == Direction.Axis.X ? distance : 0.0D, axis == Direction.Axis.Y ? distance : 0.0D,
                axis == Direction.Axis.Z ? distance : 0.0D);
    }

    public boolean isInWater() {
        // Checked afresh on each call; Minecraft returns a flag that it updates during the tick
        // from fluid heights.
        return level.containsAnyLiquid(getBoundingBox());
    }

    // The stand-in world has no lava, vehicles or swimming.
    public boolean isInLava() {
        return false;
    }

    public boolean isPassenger() {
        return false;
    }

    public boolean isSwimming() {
        return false;
    }

    public boolean isAlive() {
        // Always true; in Minecraft an entity is alive until removed, and a living entity also
        // needs health above zero.
        return true;
    }

    public boolean isSpectator() {
        return false;
    }

    public BlockPos blockPosition() {
        return BlockPos.containing(position);
    }

    public String getPlainTextName() {
        // Class name and id, unlike Minecraft, which gives the entity's display name as plain
        // text.
        return getClass().getSimpleName() + "#" + id;
    }

    public void tick() {
        // Only counts ticks; Minecraft's entity tick also runs base ticking, such as fluid and
        // fire checks.
        tickCount++;
    }
}
