// Stand-in for Minecraft's ClientAvatarEntity: marks an avatar on the client.
package net.minecraft.client.entity;

public interface ClientAvatarEntity {
}
