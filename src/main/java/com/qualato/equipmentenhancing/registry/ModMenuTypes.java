/*
 * Registers the enhancement anvil menu type with an extra-data factory, so the client builds its
 * EnhancementAnvilMenu from a block position sent by the server when the menu opens.
 */
package com.qualato.equipmentenhancing.registry;

import com.qualato.equipmentenhancing.menu.EnhancementAnvilMenu;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.inventory.MenuType;
import net.neoforged.neoforge.common.extensions.IMenuTypeExtension;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModMenuTypes {

    public static final DeferredRegister<MenuType<?>> MENUS =
        DeferredRegister.create(Registries.MENU, "equipmentenhancing");

    /**
     * readBlockPos must consume exactly what the server-side opener writes into the buffer;
     * writing other data before the position would make the client build the menu at a wrong
     * position.
     */
    public static final DeferredHolder<MenuType<?>, MenuType<EnhancementAnvilMenu>> ENHANCEMENT_ANVIL =
        MENUS.register("enhancement_anvil", () ->
            IMenuTypeExtension.create((windowId, inv, data) ->
                new EnhancementAnvilMenu(windowId, inv, data.readBlockPos())
            ));

    private ModMenuTypes() {
    }
}
