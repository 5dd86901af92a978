// Stand-in for Minecraft's HolderLookup (host, not this mod): only the Provider type the mod passes around.
package net.minecraft.core;

public interface HolderLookup<T> {
    /** Access to the registries, handed to saving and loading. */
    interface Provider {
    }
}
