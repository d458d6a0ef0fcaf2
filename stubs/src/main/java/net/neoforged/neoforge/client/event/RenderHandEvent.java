// Stand-in for NeoForge's RenderHandEvent: posted for each hand drawn in first person.
package net.neoforged.neoforge.client.event;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.world.InteractionHand;
import net.neoforged.bus.api.Event;

/**
 * Not cancellable here and without the item, light, buffer, swing or equip data of NeoForge's
 * RenderHandEvent.
 */
public class RenderHandEvent extends Event {
    private final InteractionHand hand;
    private final float partialTick;
    private final PoseStack poseStack;

    public RenderHandEvent(final InteractionHand hand, final float partialTick, final PoseStack poseStack) {
        this.hand = hand;
        this.partialTick = partialTick;
        this.poseStack = poseStack;
    }

    public InteractionHand getHand() {
        return hand;
    }

    public float getPartialTick() {
        return partialTick;
    }

    public PoseStack getPoseStack() {
        return poseStack;
    }
}
