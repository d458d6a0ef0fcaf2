// Stand-in for Minecraft's LivingEntity: hurt time, and plain walking, jumping and gravity from the
// held keys.
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public abstract class LivingEntity extends Entity {
    // Vanilla's jump speed, gravity and drag per tick, and the ground walking acceleration.
    private static final double JUMP_POWER = 0.42D;
    private static final double GRAVITY = 0.08D;
    private static final double AIR_DRAG = 0.98D;
    private static final double WALK_ACCELERATION = 0.1D;
    private static final double GROUND_FRICTION = 0.546D;
    public int hurtTime;
    protected boolean jumping;
    // Forward input: 1 forward, -1 backward.
    protected float zza;

    protected LivingEntity(final Level level, final EntityDimensions dimensions) {
        super(level, dimensions);
    }

    @Override
    public void tick() {
        super.tick();
        if (hurtTime > 0) {
            hurtTime--;
        }
    }

    public void aiStep() {
        // Jumps on every grounded tick while jumping is held; Minecraft waits a delay between held
        // jumps.
        if (jumping && onGround()) {
            setDeltaMovement(new Vec3(getDeltaMovement().x, JUMP_POWER, getDeltaMovement().z));
        }
        travel(new Vec3(0.0D, 0.0D, zza));
    }

    /**
     * Ground and air only; Minecraft's travel also handles water, lava and gliding, and scales
     * ground acceleration by the block's friction.
     */
    public void travel(final Vec3 input) {
        double yaw = Math.toRadians(getYRot());
        double acceleration = onGround() ? WALK_ACCELERATION * input.z : 0.0D;
        setDeltaMovement(getDeltaMovement().add(new Vec3(-Math.sin(yaw) * acceleration, 0.0D, Math.cos(yaw) * acceleration)));
        move(MoverType.SELF, getDeltaMovement());
        Vec3 motion = getDeltaMovement();
        double friction = onGround() ? GROUND_FRICTION : 1.0D;
        setDeltaMovement(new Vec3(motion.x * friction, (motion.y - GRAVITY) * AIR_DRAG, motion.z * friction));
    }

    public boolean onClimbable() {
        return level().getBlockState(blockPosition()).getBlock().climbable();
    }

    public boolean isSleeping() {
        return false;
    }

    public boolean isFallFlying() {
        return false;
    }
}
