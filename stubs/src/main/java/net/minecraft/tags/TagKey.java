// Stand-in for Minecraft's TagKey: names a tag; which blocks it holds is bound on Block, as a data pack binds it.
package net.minecraft.tags;

import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public record TagKey<T>(ResourceKey<?> registry, Identifier location) {
    public static <T> TagKey<T> create(final ResourceKey<T> registry, final Identifier location) {
        return new TagKey<>(registry, location);
    }
}
