// Stand-in for NeoForge's IKeyConflictContext (host, not this mod): when a key mapping is live.
package net.neoforged.neoforge.client.settings;

public interface IKeyConflictContext {
    boolean isActive();
}
