package com.qualato.equipmentenhancing;

import net.minecraft.client.Minecraft;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.neoforge.client.gui.ConfigurationScreen;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;

// This class will not load on dedicated servers. Accessing client side code from here is safe.
@Mod(value = "equipmentenhancing", dist = Dist.CLIENT)
// You can use EventBusSubscriber to automatically register all static methods in the class annotated with @SubscribeEvent
@EventBusSubscriber(modid = "equipmentenhancing", value = Dist.CLIENT)
public class EquipmentEnhancingClient {
    public EquipmentEnhancingClient(ModContainer container) {
        // Allows NeoForge to create a config screen for this mod's configs.
        // The config screen is accessed by going to the Mods screen > clicking on your mod > clicking on config.
        container.registerExtensionPoint(IConfigScreenFactory.class, ConfigurationScreen::new);
    }

    /**
     * The class-level EventBusSubscriber picks this up, so it must stay static.
     */
    @SubscribeEvent
    static void onClientSetup(FMLClientSetupEvent event) {
        EquipmentEnhancing.LOGGER.info("HELLO FROM CLIENT SETUP");
        // Minecraft.getInstance() may be referenced here because this class only loads on the
        // client.
        EquipmentEnhancing.LOGGER.info("MINECRAFT NAME >> {}", Minecraft.getInstance().getUser().getName());
    }
}
