package com.qualato.equipmentenhancing.client.event;

import com.qualato.equipmentenhancing.client.ModKeyBindings;
import com.qualato.equipmentenhancing.network.DragonBoostPacket;
import com.qualato.equipmentenhancing.util.EnhancementUtil;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * Client-side driver for Dragon Wings boost. Runs once per local player
 * tick and triggers {@link EnhancementUtil#applyDragonBoost} while the
 * {@link ModKeyBindings#DRAGON_BOOST} key is held, the player is
 * fall-flying and Dragon Wings are worn in the chest slot.
 *
 * <p>Flow:
 * <ol>
 *   <li>The boost is applied locally for instant client-side feedback.</li>
 *   <li>{@link DragonBoostPacket} is sent to the server.</li>
 * </ol>
 */
@EventBusSubscriber(modid = "equipmentenhancing", value = Dist.CLIENT)
public class DragonBoostClientHandler {

    @SubscribeEvent
    public static void onPlayerTick(PlayerTickEvent.Post event) {
        LocalPlayer player = Minecraft.getInstance().player;
        // The client fires this event for every ticked player, including other players. Only the
        // local player's own tick continues, so one boost and one packet go out per tick at most.
        // The player is null when no world is loaded.
        if (player == null || event.getEntity() != player) return;
        if (!ModKeyBindings.DRAGON_BOOST.isDown()) return;

        if (!player.isFallFlying()) return;

        ItemStack chest = player.getItemBySlot(EquipmentSlot.CHEST);
        if (!EnhancementUtil.hasDragonWings(chest)) return;

        // The boost is applied locally before sending, so the motion shows at once. The packet
        // repeats every tick the key stays held.
        EnhancementUtil.applyDragonBoost(player);
        PacketDistributor.sendToServer(new DragonBoostPacket());
    }
}
