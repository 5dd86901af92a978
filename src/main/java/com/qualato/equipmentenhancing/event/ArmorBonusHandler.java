/*
 * Keeps server-side bonuses for enhanced armor worn by players. A helmet or chestplate whose
 * EnhancementUtil.getLevel is above zero renews water breathing or fire resistance on every tick,
 * and taking such a piece off strips the matching effect again. Enhanced boots shorten the fall
 * distance the game counts, or cancel the fall once the level reaches the immunity threshold. The
 * tick and equip-change handlers agree on one rule: an effect with at most
 * ARMOR_EFFECT_REFRESH_TICKS left counts as the armor's own.
 */
package com.qualato.equipmentenhancing.event;

import com.qualato.equipmentenhancing.util.EnhancementUtil;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.entity.living.LivingEquipmentChangeEvent;
import net.neoforged.neoforge.event.entity.living.LivingFallEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

/**
 * 盔甲附魔的效果维护：
 * 1. 头盔：水下呼吸
 * 2. 胸甲：抗火
 * 3. 靴子：减少坠落伤害
 *
 * 头盔与胸甲的效果都是被动状态，所以每 tick 刷新（持续时长 ARMOR_EFFECT_REFRESH_TICKS）。
 */
public class ArmorBonusHandler {

    @SubscribeEvent
    public void onPlayerTick(PlayerTickEvent.Post event) {
        Player player = event.getEntity();
        // Effects are only granted on the server, so the client returns here.
        if (player.level().isClientSide()) return;

        int refreshTicks = EnhancementUtil.ARMOR_EFFECT_REFRESH_TICKS;

        // 头盔：水下呼吸
        ItemStack head = player.getItemBySlot(EquipmentSlot.HEAD);
        if (EnhancementUtil.getLevel(head) > 0) {
            // The flags make the effect non-ambient, with no particles but with its icon shown.
            // Because it is re-added every tick with refreshTicks of duration, it never lapses
            // while the helmet stays on.
            player.addEffect(new MobEffectInstance(
                    MobEffects.WATER_BREATHING, refreshTicks, 0,
                    false, false, true));
        }

        // 胸甲：抗火
        ItemStack chest = player.getItemBySlot(EquipmentSlot.CHEST);
        if (EnhancementUtil.getLevel(chest) > 0) {
            player.addEffect(new MobEffectInstance(
                    MobEffects.FIRE_RESISTANCE, refreshTicks, 0,
                    false, false, true));
        }
    }

    @SubscribeEvent
    public void onEquipmentChange(LivingEquipmentChangeEvent event) {
        if (!(event.getEntity() instanceof Player player)) return;
        if (player.level().isClientSide()) return;

        // 脱装备时移除对应效果
        ItemStack from = event.getFrom();
        // Only strips effects when the item taken off was enhanced, and only while the effect is
        // no longer than the armor's own refresh, so a longer one from a potion stays.
        if (EnhancementUtil.getLevel(from) <= 0) return;

        EquipmentSlot slot = event.getSlot();
        // The else-if is enough because each equipment-change event reports a single slot.
        if (slot == EquipmentSlot.HEAD && isArmorRefresh(player.getEffect(MobEffects.WATER_BREATHING))) {
            player.removeEffect(MobEffects.WATER_BREATHING);
        } else if (slot == EquipmentSlot.CHEST && isArmorRefresh(player.getEffect(MobEffects.FIRE_RESISTANCE))) {
            player.removeEffect(MobEffects.FIRE_RESISTANCE);
        }
    }

    /**
     * Null means the player has no such effect, which is not treated as an armor refresh.
     */
    private static boolean isArmorRefresh(MobEffectInstance effect) {
        return effect != null && effect.getDuration() <= EnhancementUtil.ARMOR_EFFECT_REFRESH_TICKS;
    }

    /**
     * 坠落伤害减免：常规减免 + 达到 FALL_DAMAGE_IMMUNE_LEVEL 完全免疫
     */
    @SubscribeEvent
    public void onFall(LivingFallEvent event) {
        if (!(event.getEntity() instanceof Player player)) return;
        if (player.level().isClientSide()) return;

        ItemStack feet = player.getItemBySlot(EquipmentSlot.FEET);
        int level = EnhancementUtil.getLevel(feet);
        if (level <= 0) return;

        // Cancelling the whole fall event means no fall damage is taken at all.
        if (level >= EnhancementUtil.FALL_DAMAGE_IMMUNE_LEVEL) {
            event.setCanceled(true);
        } else {
            float distance = event.getDistance();
            // The distance drops by a fixed amount per level and is clamped at zero. For example,
            // with 1.5 per level, level 2 turns a 10-block fall into 7, and a 2-block fall into 0.
            float reduced = Math.max(0f, distance - level * EnhancementUtil.FALL_DAMAGE_REDUCTION_PER_LEVEL);
            event.setDistance(reduced);
        }
    }
}
