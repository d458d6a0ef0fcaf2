// Stand-in for FML's mod loading: once per JVM, finds each @Mod class beside a
// META-INF/neoforge.mods.toml, constructs it with a real mod bus and its container, then posts the
// registration events on that bus. Mixins are applied by MixinAgent before any of this runs.
package net.neoforged.fml;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Stream;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.client.renderstate.RegisterRenderStateModifiersEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;

public final class ModLoader {
    private static final List<ModContainer> MODS = new ArrayList<>();

    private ModLoader() {
    }

    public static synchronized List<ModContainer> load() {
        if (!MODS.isEmpty()) {
            return MODS;
        }
        try {
            for (URL toml : Collections.list(ClassLoader.getSystemResources("META-INF/neoforge.mods.toml"))) {
                // The mod's root is the folder that holds META-INF.
                Path root = Path.of(toml.toURI()).getParent().getParent();
                List<Path> classes;
                try (Stream<Path> files = Files.walk(root)) {
                    classes = files.filter(file -> file.toString().endsWith(".class")).toList();
                }
                for (Path file : classes) {
                    // Only classes naming the annotation are loaded, so mixin classes are never touched.
                    if (!new String(Files.readAllBytes(file), "ISO-8859-1").contains("Lnet/neoforged/fml/common/Mod;")) {
                        continue;
                    }
                    String name = root.relativize(file).toString().replace(File.separatorChar, '.').replaceAll("\\.class$", "");
                    Class<?> type = Class.forName(name);
                    if (type.isAnnotationPresent(Mod.class)) {
                        IEventBus modBus = BusBuilder.builder().build();
                        ModContainer container = new ModContainer(type.getAnnotation(Mod.class).value(), modBus);
                        type.getConstructor(IEventBus.class, ModContainer.class).newInstance(modBus, container);
                        MODS.add(container);
                    }
                }
            }
        } catch (ReflectiveOperationException | java.io.IOException | java.net.URISyntaxException error) {
            throw new IllegalStateException("Mod loading failed", error);
        }
        for (ModContainer mod : MODS) {
            mod.getEventBus().post(new RegisterPayloadHandlersEvent());
            if (FMLEnvironment.getDist() == Dist.CLIENT) {
                mod.getEventBus().post(new RegisterRenderStateModifiersEvent());
            }
        }
        return MODS;
    }
}
