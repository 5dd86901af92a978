// Stand-in for Minecraft's Bootstrap (host, not this mod): loads the vanilla tables once, before the mod registers.
package net.minecraft.server;

import net.minecraft.core.component.DataComponents;
import net.minecraft.world.item.Items;

public final class Bootstrap {
    private static boolean isBootstrapped;

    /** Registers the vanilla component types, blocks and items (their class initialisers do it). */
    public static synchronized void bootStrap() {
        if (!isBootstrapped) {
            isBootstrapped = DataComponents.MAX_STACK_SIZE != null && Items.AIR != null;
        }
    }
}
