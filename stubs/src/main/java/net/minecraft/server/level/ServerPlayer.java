// Stand-in for Minecraft's ServerPlayer (host, not this mod): the server side's player.
package net.minecraft.server.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    public ServerPlayer(ServerLevel level, String name) {
        super(level, name);
    }

    /** Opens the provider's menu here and, when a client player exists, its screen there (see standin.MenuOpening). */
    public void openMenu(MenuProvider provider, BlockPos pos) {
        standin.MenuOpening.open(this, provider, pos);
    }
}
