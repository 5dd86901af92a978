// Stand-in for Minecraft's Abilities (host, not this mod): a player's game-mode abilities, as the mod reads them.
package net.minecraft.world.entity.player;

public class Abilities {
    /** Creative building: no experience cost, unlimited arrows. */
    public boolean instabuild;
}
