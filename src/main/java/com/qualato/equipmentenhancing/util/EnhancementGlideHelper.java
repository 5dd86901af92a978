/*
 * Reports that a living entity may glide when the item in its chest slot carries the dragon wings
 * bonus, as judged by EnhancementUtil.hasDragonWings.
 */
package com.qualato.equipmentenhancing.util;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;

public final class EnhancementGlideHelper {
    private EnhancementGlideHelper() {
    }

    public static boolean canGlide(LivingEntity entity) {
        return EnhancementUtil.hasDragonWings(entity.getItemBySlot(EquipmentSlot.CHEST));
    }
}
