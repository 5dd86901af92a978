// Stand-in for NeoForge's Dist (host, not this mod): the two physical sides.
package net.neoforged.api.distmarker;

public enum Dist {
    CLIENT,
    DEDICATED_SERVER
}
