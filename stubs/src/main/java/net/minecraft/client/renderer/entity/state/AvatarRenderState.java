// Stand-in for Minecraft's AvatarRenderState: what a frame knows of an avatar, with NeoForge's render data.
package net.minecraft.client.renderer.entity.state;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.util.context.ContextKey;

public class AvatarRenderState {
    public float ageInTicks;
    public float xRot;
    private final Map<ContextKey<?>, Object> renderData = new HashMap<>();

    public <T> void setRenderData(final ContextKey<T> key, final T data) {
        renderData.put(key, data);
    }

    @SuppressWarnings("unchecked")
    public <T> T getRenderData(final ContextKey<T> key) {
        return (T) renderData.get(key);
    }
}
