// Stand-in for Mojang's PoseStack: the current pose, a JOML matrix.
package com.mojang.blaze3d.vertex;

import org.joml.Matrix4f;
import org.joml.Quaternionf;

public class PoseStack {
    private final Matrix4f pose = new Matrix4f();

    public void translate(final float x, final float y, final float z) {
        pose.translate(x, y, z);
    }

    public void mulPose(final Quaternionf rotation) {
        pose.rotate(rotation);
    }

    public Matrix4f last() {
        return pose;
    }
}
