// Stand-in for NeoForge's ExistingFileHelper (host, not this mod): answers whether a referenced asset exists.
package net.neoforged.neoforge.common.data;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;

public class ExistingFileHelper {
    private final Set<String> trustedNamespaces = Set.of("minecraft");
    private final Set<String> generated = new HashSet<>();

    /** Trusts the "minecraft" namespace, whose assets the stand-in does not carry. */
    public ExistingFileHelper() {
    }

    /** True for a trusted namespace, a file generated in this run, or {@code assets/<ns>/<prefix>/<path><suffix>} on the classpath. */
    public boolean exists(ResourceLocation loc, String pathSuffix, String pathPrefix) {
        String key = key(loc, pathSuffix, pathPrefix);
        return trustedNamespaces.contains(loc.getNamespace()) || generated.contains(key)
                || ExistingFileHelper.class.getClassLoader().getResource(key) != null;
    }

    public void trackGenerated(ResourceLocation loc, String pathSuffix, String pathPrefix) {
        generated.add(key(loc, pathSuffix, pathPrefix));
    }

    private static String key(ResourceLocation loc, String pathSuffix, String pathPrefix) {
        return "assets/" + loc.getNamespace() + "/" + pathPrefix + "/" + loc.getPath() + pathSuffix;
    }
}
