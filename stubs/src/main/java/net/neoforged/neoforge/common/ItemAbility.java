// Stand-in for NeoForge's ItemAbility (host, not this mod): a named action a tool can perform, one instance per name.
package net.neoforged.neoforge.common;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public record ItemAbility(String name) {
    private static final Map<String, ItemAbility> ABILITIES = new ConcurrentHashMap<>();

    public static ItemAbility get(String name) {
        return ABILITIES.computeIfAbsent(name, ItemAbility::new);
    }
}
