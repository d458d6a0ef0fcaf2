// Stand-in for Minecraft's ResourceKey: an id within a registry.
package net.minecraft.resources;

public record ResourceKey<T>(Identifier registry, Identifier location) {
    public static <T> ResourceKey<T> create(final ResourceKey<?> registry, final Identifier location) {
        return new ResourceKey<>(registry.location(), location);
    }
}
