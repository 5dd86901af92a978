// Stand-in for Minecraft's ServerPlayer (host, not this mod): the server side's player.
package net.minecraft.server.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Player;
import standin.Launcher;

public class ServerPlayer extends Player {
    public ServerPlayer(ServerLevel level, String name) {
        super(level, name);
    }

    /**
     * Ticks, then sends motion the server marked to the launcher's client player (the only client),
     * which moves the player; the mark is cleared.
     */
    @Override
    public void tick() {
        super.tick();
        if (hurtMarked) {
            hurtMarked = false;
            if (this == Launcher.serverPlayer() && Launcher.localPlayer() != null) {
                Launcher.localPlayer().setDeltaMovement(getDeltaMovement());
            }
        }
    }

    /** Opens the provider's menu here and, when a client player exists, its screen there (see standin.MenuOpening). */
    public void openMenu(MenuProvider provider, BlockPos pos) {
        standin.MenuOpening.open(this, provider, pos);
    }
}
