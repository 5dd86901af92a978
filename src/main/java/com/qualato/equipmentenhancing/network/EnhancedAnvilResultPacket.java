/*
 * Carries an EnhanceResult from server to client and hands it to the client's open
 * EnhancementAnvilMenu. The codec delegates the single field to EnhanceResult.STREAM_CODEC. On
 * receipt, the client thread stores the result via setLastResult. If no local player exists or
 * another menu is open, the result is discarded.
 */
package com.qualato.equipmentenhancing.network;

import com.qualato.equipmentenhancing.menu.EnhancementAnvilMenu;
import com.qualato.equipmentenhancing.util.EnhanceResult;

import io.netty.buffer.ByteBuf;

import net.minecraft.client.Minecraft;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * Sent from server to client after an enhancement attempt, carrying the result.
 */
public record EnhancedAnvilResultPacket(EnhanceResult result) implements CustomPacketPayload {

    public static final CustomPacketPayload.Type<EnhancedAnvilResultPacket> TYPE =
        new Type<>(ResourceLocation.fromNamespaceAndPath("equipmentenhancing", "enhanced_anvil_result"));

    /**
     * composite writes the one field with EnhanceResult.STREAM_CODEC and rebuilds the record
     * through its constructor; a new field needs its own codec and getter pair here, in matching
     * order.
     */
    public static final StreamCodec<ByteBuf, EnhancedAnvilResultPacket> STREAM_CODEC =
        StreamCodec.composite(
            EnhanceResult.STREAM_CODEC,
            EnhancedAnvilResultPacket::result,
            EnhancedAnvilResultPacket::new
        );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(EnhancedAnvilResultPacket packet, IPayloadContext context) {
        context.enqueueWork(() -> {
            // Reading the client singleton is valid here because the payload is registered
            // client-bound, so this handler runs on the client.
            Minecraft mc = Minecraft.getInstance();
            // The local player is null outside a world, for example right after disconnecting, so
            // a late packet is dropped.
            if (mc.player == null) return;

            AbstractContainerMenu currentMenu = mc.player.containerMenu;
            if (currentMenu instanceof EnhancementAnvilMenu menu) {
                menu.setLastResult(packet.result());
            }
        });
    }
}
