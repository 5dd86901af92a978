/*
 * Carries a client request, with no data, for a flight boost; EquipmentEnhancingNetwork registers
 * it client-to-server. The handler moves onto the game thread and checks that the sender is a
 * ServerPlayer whose chest-slot stack passes EnhancementUtil.hasDragonWings and who is
 * fall-flying. Only then does it call EnhancementUtil.applyDragonBoost. A request that fails
 * either check is dropped with no reply.
 */
package com.qualato.equipmentenhancing.network;

import com.qualato.equipmentenhancing.util.EnhancementUtil;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * Sent by the client to request a dragon wing boost.
 * The server validates the condition (wings + flying) and then applies the boost.
 */
public record DragonBoostPacket() implements CustomPacketPayload {

    /**
     * The namespace and path form the payload id, which must match on client and server for the
     * payload to be routed to this handler.
     */
    public static final CustomPacketPayload.Type<DragonBoostPacket> TYPE =
        new Type<>(ResourceLocation.fromNamespaceAndPath("equipmentenhancing", "dragon_boost"));

    /**
     * The unit codec writes no bytes and decodes to this one fixed instance, since the record has
     * no fields.
     */
    public static final StreamCodec<ByteBuf, DragonBoostPacket> STREAM_CODEC =
        StreamCodec.unit(new DragonBoostPacket());

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(DragonBoostPacket packet, IPayloadContext context) {
        // handle is called off the main thread, so enqueueWork makes the equipment read and the
        // boost run on the game thread.
        context.enqueueWork(() -> {
            Player contextPlayer = context.player();
            // The guard both rejects non-server players and binds the sender as ServerPlayer for
            // the calls below.
            if (!(contextPlayer instanceof ServerPlayer player)) {
                return;
            }

            ItemStack chest = player.getItemBySlot(EquipmentSlot.CHEST);
            // 双重验证：胸甲是龙翼 + 玩家确实在飞行
            if (EnhancementUtil.hasDragonWings(chest) && player.isFallFlying()) {
                EnhancementUtil.applyDragonBoost(player);
            }
        });
    }
}
