/*
 * Sets the mod up when the loader builds it. The constructor attaches each deferred register to
 * the mod event bus, adds the common config, and puts one instance of each bonus and tooltip
 * handler on the game event bus. Registers must be attached here, before the registry phase runs,
 * or the suppliers other classes hold would never be filled.
 */
package com.qualato.equipmentenhancing;

import com.qualato.equipmentenhancing.event.ArmorBonusHandler;
import com.qualato.equipmentenhancing.event.EnhancementBonusHandler;
import com.qualato.equipmentenhancing.event.MeleeBonusHandler;
import com.qualato.equipmentenhancing.event.RangedBonusHandler;
import com.qualato.equipmentenhancing.event.ToolBonusHandler;
import com.qualato.equipmentenhancing.event.TooltipHandler;
import com.qualato.equipmentenhancing.registry.ModAttachments;
import com.qualato.equipmentenhancing.registry.ModBlockEntities;
import com.qualato.equipmentenhancing.registry.ModBlocks;
import com.qualato.equipmentenhancing.registry.ModCreativeTabs;
import com.qualato.equipmentenhancing.registry.ModDataComponents;
import com.qualato.equipmentenhancing.registry.ModItems;
import com.qualato.equipmentenhancing.registry.ModMenuTypes;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.NeoForge;

/**
 * The mod's start: registers the registries, the common config and the game-event handlers.
 */
@Mod(EquipmentEnhancing.MODID)
public class EquipmentEnhancing {
    /**
     * Must stay equal to the literal id that other registers and the data-gen subscriber spell
     * out; changing it in one place alone would split the mod's entries across two namespaces.
     */
    public static final String MODID = "equipmentenhancing";
    /**
     * One logger for the whole mod, named after its id and reached statically.
     */
    public static final Logger LOGGER = LoggerFactory.getLogger(MODID);

    public EquipmentEnhancing(IEventBus modEventBus, ModContainer modContainer) {
        // A deferred register only adds its entries once it is attached to the mod bus; leaving a
        // line out would make every .get() on that register's entries fail at run time.
        ModDataComponents.DATA_COMPONENT_TYPES.register(modEventBus);
        ModBlocks.BLOCKS.register(modEventBus);
        ModItems.ITEMS.register(modEventBus);
        ModBlockEntities.BLOCK_ENTITIES.register(modEventBus);
        ModMenuTypes.MENUS.register(modEventBus);
        ModCreativeTabs.CREATIVE_MODE_TABS.register(modEventBus);
        ModAttachments.ATTACHMENT_TYPES.register(modEventBus);

        // COMMON config is loaded on both client and server, so the handlers can read the same
        // values on either side.
        modContainer.registerConfig(ModConfig.Type.COMMON, Config.SPEC);

        // The handlers' @SubscribeEvent methods are instance methods, so each is registered as an
        // instance on the game bus. EnhancementBonusHandler goes before ArmorBonusHandler: heavy
        // stomp must see a fall before fall-immune boots cancel it.
        NeoForge.EVENT_BUS.register(new MeleeBonusHandler());
        NeoForge.EVENT_BUS.register(new RangedBonusHandler());
        NeoForge.EVENT_BUS.register(new ToolBonusHandler());
        NeoForge.EVENT_BUS.register(new EnhancementBonusHandler());
        NeoForge.EVENT_BUS.register(new ArmorBonusHandler());
        // The tooltip handler sits on the game bus like the bonus handlers, because tooltip events
        // are game events, not mod-bus events.
        NeoForge.EVENT_BUS.register(new TooltipHandler());
    }
}
