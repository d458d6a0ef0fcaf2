// Stand-in for FML's FMLEnvironment: the side is chosen when the JVM starts (-Dfml.dist, client by default).
package net.neoforged.fml.loading;

import net.neoforged.api.distmarker.Dist;

public final class FMLEnvironment {
    private static final Dist DIST = Dist.valueOf(System.getProperty("fml.dist", "CLIENT"));

    private FMLEnvironment() {
    }

    public static Dist getDist() {
        return DIST;
    }
}
