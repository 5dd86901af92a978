// Stand-in for NeoForge's IItemStackExtension (host, not this mod): a stack's glide questions, passed to its item.
package net.neoforged.neoforge.common.extensions;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

public interface IItemStackExtension {
    private ItemStack self() {
        return (ItemStack) this;
    }

    default boolean canElytraFly(LivingEntity entity) {
        return self().getItem().canElytraFly(self(), entity);
    }

    default boolean elytraFlightTick(LivingEntity entity, int flightTicks) {
        return self().getItem().elytraFlightTick(self(), entity, flightTicks);
    }
}
