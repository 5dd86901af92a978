package com.qualato.equipmentenhancing.client.event;

import com.qualato.equipmentenhancing.registry.ModItems;
import com.qualato.equipmentenhancing.util.EnhancementUtil;
import com.qualato.equipmentenhancing.util.Rarity;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RegisterColorHandlersEvent;

/**
 * Client-only MOD-bus handler that assigns item colors.
 *
 * <p>{@link ModItems#ENHANCEMENT_INGOT} and {@link ModItems#JELLY_INGOT}
 * are tinted on tint index 0 with the color of the ingot's tier from
 * {@link EnhancementUtil#getIngotTier}, forced fully opaque. Other tint
 * indices and ingots without a tier stay untinted (white).
 */
@EventBusSubscriber(modid = "equipmentenhancing",
                    value = Dist.CLIENT,
                    bus = EventBusSubscriber.Bus.MOD)
public class ModClientEvents {

    @SubscribeEvent
    public static void registerItemColors(RegisterColorHandlersEvent.Item event) {
        event.getItemColors().register((stack, tintIndex) -> {
            // Only layer 0 is tinted. Opaque white leaves the other layers' texture colors
            // unchanged.
            if (tintIndex != 0) return 0xFFFFFFFF;
            Rarity r = EnhancementUtil.getIngotTier(stack);
            // color() is treated as RGB, and OR-ing 0xFF000000 forces the alpha to 255. For
            // example, 0x3AB0FF becomes 0xFF3AB0FF. A stack with no tier stays white.
            return r != null ? (0xFF000000 | r.color()) : 0xFFFFFFFF;
        }, ModItems.ENHANCEMENT_INGOT.get(), ModItems.JELLY_INGOT.get());
    }

    private ModClientEvents() {}
}
