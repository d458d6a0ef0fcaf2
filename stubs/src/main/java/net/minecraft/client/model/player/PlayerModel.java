// Stand-in for Minecraft's PlayerModel: setupAnim poses the parts from the render state, plainly:
// the head follows the look pitch, the rest stands straight.
package net.minecraft.client.model.player;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.entity.state.AvatarRenderState;

public class PlayerModel {
    public final ModelPart head = new ModelPart();
    public final ModelPart body = new ModelPart();
    public final ModelPart rightArm = new ModelPart();
    public final ModelPart leftArm = new ModelPart();
    public final ModelPart rightLeg = new ModelPart();
    public final ModelPart leftLeg = new ModelPart();

    public void setupAnim(final AvatarRenderState renderState) {
        head.xRot = (float) Math.toRadians(renderState.xRot);
    }
}
