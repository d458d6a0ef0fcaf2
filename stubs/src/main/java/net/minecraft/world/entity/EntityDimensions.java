// Stand-in for Minecraft's EntityDimensions: width, height and eye height.
package net.minecraft.world.entity;

import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public record EntityDimensions(float width, float height, float eyeHeight) {
    /** The box stands on the given point, centred on it horizontally. */
    public AABB makeBoundingBox(final double x, final double y, final double z) {
        double half = width / 2.0D;
        return new AABB(x - half, y, z - half, x + half, y + height, z + half);
    }

    public AABB makeBoundingBox(final Vec3 position) {
        return makeBoundingBox(position.x, position.y, position.z);
    }
}
