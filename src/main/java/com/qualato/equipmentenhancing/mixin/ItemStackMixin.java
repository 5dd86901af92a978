package com.qualato.equipmentenhancing.mixin;

import com.qualato.equipmentenhancing.util.EnhancementGlideHelper;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.common.extensions.IItemStackExtension;
import org.spongepowered.asm.mixin.Mixin;

/**
 * Joins {@link EnhancementGlideHelper#canGlide} to the host's glide checks. Starting to glide
 * (Player.tryToStartFallFlying, LocalPlayer.aiStep) and keeping it up (LivingEntity.updateFallFlying)
 * ask the chest stack these two questions; NeoForge's defaults pass them to the item, where only
 * the elytra says yes. A stack that is the entity's chest item and carries Dragon Wings says yes
 * too; every other answer is the item's own.
 */
@Mixin(ItemStack.class)
public abstract class ItemStackMixin implements IItemStackExtension {

    @Override
    public boolean canElytraFly(LivingEntity entity) {
        ItemStack self = (ItemStack) (Object) this;
        return self.getItem().canElytraFly(self, entity) || equipmentenhancing$glides(self, entity);
    }

    @Override
    public boolean elytraFlightTick(LivingEntity entity, int flightTicks) {
        ItemStack self = (ItemStack) (Object) this;
        return self.getItem().elytraFlightTick(self, entity, flightTicks) || equipmentenhancing$glides(self, entity);
    }

    private static boolean equipmentenhancing$glides(ItemStack self, LivingEntity entity) {
        return entity.getItemBySlot(EquipmentSlot.CHEST) == self && EnhancementGlideHelper.canGlide(entity);
    }
}
