// Stand-in host helper (not a Minecraft/NeoForge class): opens a menu on the server and its paired client side.
package standin;

import io.netty.buffer.Unpooled;

import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.inventory.AbstractContainerMenu;

public final class MenuOpening {
    private static int containerCounter;

    private MenuOpening() {
    }

    /** Server menu via the provider; pos as extra data; with a local player, the client menu via the type's factory, paired, and its screen opened. */
    public static synchronized void open(ServerPlayer player, MenuProvider provider, BlockPos pos) {
        containerCounter = containerCounter % 100 + 1;
        AbstractContainerMenu menu = provider.createMenu(containerCounter, player.getInventory(), player);
        if (menu == null) {
            return;
        }
        player.containerMenu = menu;
        RegistryFriendlyByteBuf extraData = new RegistryFriendlyByteBuf(Unpooled.buffer(), player.level().registryAccess());
        extraData.writeBlockPos(pos);
        LocalPlayer local = Launcher.localPlayer();
        if (local == null) {
            return;
        }
        AbstractContainerMenu clientMenu = menu.getType().create(containerCounter, local.getInventory(), extraData);
        local.containerMenu = clientMenu;
        menu.setRemote(clientMenu);
        menu.broadcastChanges();
        MenuScreens.open(clientMenu, local.getInventory(), provider.getDisplayName());
    }
}
