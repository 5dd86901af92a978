/*
 * Carries an empty client request to run one enhancement attempt. On the game thread the handler
 * takes the sender's currently open container menu and calls tryEnhance with that player, but only
 * when the menu is an EnhancementAnvilMenu. With any other menu open, the click does nothing.
 */
package com.qualato.equipmentenhancing.network;

import com.qualato.equipmentenhancing.menu.EnhancementAnvilMenu;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * Sent from client to server when the player clicks the enhancement button.
 */
public record EnhancedAnvilButtonPacket() implements CustomPacketPayload {

    public static final CustomPacketPayload.Type<EnhancedAnvilButtonPacket> TYPE =
        new Type<>(ResourceLocation.fromNamespaceAndPath("equipmentenhancing", "enhanced_anvil_button"));

    /**
     * The record has no fields, so the unit codec sends nothing and always decodes to the same
     * instance.
     */
    public static final StreamCodec<ByteBuf, EnhancedAnvilButtonPacket> STREAM_CODEC =
        StreamCodec.unit(new EnhancedAnvilButtonPacket());

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(EnhancedAnvilButtonPacket packet, IPayloadContext context) {
        context.enqueueWork(() -> {
            Player contextPlayer = context.player();
            if (!(contextPlayer instanceof ServerPlayer serverPlayer)) {
                return;
            }
            // This is the menu the server tracks for the player, so the attempt runs against
            // server-side menu state rather than anything the client reports.
            AbstractContainerMenu currentMenu = serverPlayer.containerMenu;
            // A click arriving after the anvil screen was closed sees a different menu here and is
            // ignored.
            if (currentMenu instanceof EnhancementAnvilMenu menu) {
                menu.tryEnhance(serverPlayer);
            }
        });
    }
}
