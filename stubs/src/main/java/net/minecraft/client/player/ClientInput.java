// Stand-in for Minecraft's ClientInput: the keys held, set by the caller as a keyboard would.
package net.minecraft.client.player;

import net.minecraft.world.entity.player.Input;

public class ClientInput {
    public Input keyPresses = Input.EMPTY;
}
