/*
 * Registers EnhancedAnvilScreen for the enhancement anvil menu type on the client's mod event bus,
 * so opening that menu builds the screen from the menu, player inventory and title.
 */
package com.qualato.equipmentenhancing.client.screen;

import com.qualato.equipmentenhancing.registry.ModMenuTypes;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;

@EventBusSubscriber(modid = "equipmentenhancing", value = Dist.CLIENT, bus = EventBusSubscriber.Bus.MOD)
public class ModMenuScreens {

    private ModMenuScreens() {
    }

    @SubscribeEvent
    public static void registerScreens(RegisterMenuScreensEvent event) {
        event.register(
                ModMenuTypes.ENHANCEMENT_ANVIL.get(),
                (menu, inventory, title) -> new EnhancedAnvilScreen(menu, inventory, title)
        );
    }
}
