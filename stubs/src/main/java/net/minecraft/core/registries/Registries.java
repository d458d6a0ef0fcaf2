// Stand-in for Minecraft's Registries: the keys of the registries the mod names.
package net.minecraft.core.registries;

import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;

public final class Registries {
    private static final Identifier ROOT = Identifier.fromNamespaceAndPath("minecraft", "root");
    /**
     * Typed by their element here. Minecraft's keys are ResourceKey<Registry<Block>> and
     * ResourceKey<Registry<Level>>.
     */
    public static final ResourceKey<Block> BLOCK = new ResourceKey<>(ROOT, Identifier.fromNamespaceAndPath("minecraft", "block"));
    public static final ResourceKey<Level> DIMENSION = new ResourceKey<>(ROOT, Identifier.fromNamespaceAndPath("minecraft", "dimension"));

    private Registries() {
    }
}
