// Stand-in for Minecraft's ServerboundMovePlayerPacket: a position, a rotation, or both.
package net.minecraft.network.protocol.game;

public class ServerboundMovePlayerPacket {
    private final double x;
    private final double y;
    private final double z;
    private final float yRot;
    private final float xRot;
    private final boolean hasPos;
    private final boolean hasRot;

    /**
     * Public here, and without on-ground or collision flags. Minecraft's class is abstract and is
     * built through its Pos, Rot and PosRot subclasses.
     */
    public ServerboundMovePlayerPacket(final double x, final double y, final double z, final float yRot,
                                       final float xRot, final boolean hasPos, final boolean hasRot) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.yRot = yRot;
        this.xRot = xRot;
        this.hasPos = hasPos;
        this.hasRot = hasRot;
    }

    public double getX(final double fallback) {
        return hasPos ? x : fallback;
    }

    public double getY(final double fallback) {
        return hasPos ? y : fallback;
    }

    public double getZ(final double fallback) {
        return hasPos ? z : fallback;
    }

    public float getYRot(final float fallback) {
        return hasRot ? yRot : fallback;
    }

    public float getXRot(final float fallback) {
        return hasRot ? xRot : fallback;
    }

    public boolean hasPosition() {
        return hasPos;
    }

    public boolean hasRotation() {
        return hasRot;
    }
}
