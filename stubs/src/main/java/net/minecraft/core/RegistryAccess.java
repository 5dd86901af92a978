// Stand-in for Minecraft's RegistryAccess (host, not this mod): the registries a level hands out.
package net.minecraft.core;

/** Registries are global in the stand-in (see Registry.byKey), so this only marks the access. */
public class RegistryAccess implements HolderLookup.Provider {
    public RegistryAccess() {
    }
}
