// Stand-in for NeoForge's KeyConflictContext (host, not this mod): IN_GAME is live only while no screen is open.
package net.neoforged.neoforge.client.settings;

import net.minecraft.client.Minecraft;

public enum KeyConflictContext implements IKeyConflictContext {
    IN_GAME;

    @Override
    public boolean isActive() {
        return Minecraft.getInstance().screen == null;
    }
}
