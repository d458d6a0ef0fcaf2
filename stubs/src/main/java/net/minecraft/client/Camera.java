// Stand-in for Minecraft's Camera: each frame it aligns with the camera entity's eyes and look,
// then mixins may move it.
package net.minecraft.client;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

import org.joml.Quaternionf;
import org.joml.Vector3f;

public class Camera {
    // How far behind the entity a detached (third-person) camera sits.
    private static final float DETACHED_DISTANCE = 4.0F;
    private final Quaternionf rotation = new Quaternionf();
    private Entity entity;
    private boolean detached;
    private Vec3 position = Vec3.ZERO;

    public void update(final DeltaTracker deltaTracker) {
        Minecraft client = Minecraft.getInstance();
        entity = client.getCameraEntity();
        detached = client.detachedCamera;
        alignWithEntity(getCameraEntityPartialTicks(deltaTracker));
    }

    private void alignWithEntity(final float partialTick) {
        position = entity.getEyePosition();
        rotation.rotationYXZ((float) Math.PI - (float) Math.toRadians(entity.getYRot()),
                -(float) Math.toRadians(entity.getXRot()), 0.0F);
        if (detached) {
            move(-DETACHED_DISTANCE, 0.0F, 0.0F);
        }
    }

    /** Moves along the camera's own axes. */
    protected void move(final float forward, final float up, final float right) {
        Vector3f offset = new Vector3f(right, up, -forward).rotate(rotation);
        position = position.add(new Vec3(offset.x, offset.y, offset.z));
    }

    public float getCameraEntityPartialTicks(final DeltaTracker deltaTracker) {
        return deltaTracker.getGameTimeDeltaPartialTick(true);
    }

    public Entity entity() {
        return entity;
    }

    public boolean isDetached() {
        return detached;
    }

    public Vec3 position() {
        return position;
    }
}
