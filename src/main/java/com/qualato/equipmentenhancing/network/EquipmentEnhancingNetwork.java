package com.qualato.equipmentenhancing.network;

import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

/**
 * Registers all C2S / S2C payload handlers using the modern NeoForge payload API.
 * Listening on MOD bus because payload registration fires on RegisterPayloadHandlersEvent.
 */
@EventBusSubscriber(modid = "equipmentenhancing", bus = EventBusSubscriber.Bus.MOD)
public final class EquipmentEnhancingNetwork {

    /**
     * Passed to the registrar and shared by all three payloads. Client and server need matching
     * values, so changing it breaks connections with builds that use the old one.
     */
    public static final String CHANNEL_VERSION = "1";

    @SubscribeEvent
    public static void register(RegisterPayloadHandlersEvent event) {
        // Both directions are registered in one place, so each side knows every payload id.
        PayloadRegistrar registrar = event.registrar(CHANNEL_VERSION);

        // C → S : 点击强化按钮
        registrar.playToServer(
            EnhancedAnvilButtonPacket.TYPE,
            EnhancedAnvilButtonPacket.STREAM_CODEC,
            EnhancedAnvilButtonPacket::handle
        );

        // C → S : 龙翼飞天加速
        registrar.playToServer(
            DragonBoostPacket.TYPE,
            DragonBoostPacket.STREAM_CODEC,
            DragonBoostPacket::handle
        );

        // S → C : 返回强化结果
        registrar.playToClient(
            EnhancedAnvilResultPacket.TYPE,
            EnhancedAnvilResultPacket.STREAM_CODEC,
            EnhancedAnvilResultPacket::handle
        );
    }

    private EquipmentEnhancingNetwork() {
    }
}
