// Stand-in for NeoForge's RegisterRenderStateModifiersEvent, posted on the mod bus of a client.
package net.neoforged.neoforge.client.renderstate;

import net.minecraft.client.renderer.GameRenderer;
import net.neoforged.bus.api.Event;

public class RegisterRenderStateModifiersEvent extends Event {
    public void registerAvatarEntityModifier(final AvatarRenderStateModifier modifier) {
        GameRenderer.AVATAR_MODIFIERS.add(modifier);
    }
}
