// Stand-in for Minecraft's ClientLevel (host, not this mod): the client side's level of the integrated server.
package net.minecraft.client.multiplayer;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;

/** Sees the same block states and block entities as the server level (no sync is modelled). */
public class ClientLevel extends Level {
    public ClientLevel(ServerLevel shared) {
        super(true, shared);
    }
}
