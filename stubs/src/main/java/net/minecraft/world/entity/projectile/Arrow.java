// Stand-in for Minecraft's Arrow (host, not this mod): the plain arrow entity.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * Takes no potion effects from the pickup stack, unlike Minecraft's Arrow.
 */
public class Arrow extends AbstractArrow {
    public Arrow(Level level, LivingEntity owner, ItemStack pickupItemStack, ItemStack weapon) {
        super(EntityType.ARROW, owner, level, pickupItemStack, weapon);
    }

    public Arrow(Level level, double x, double y, double z, ItemStack pickupItemStack, ItemStack weapon) {
        super(EntityType.ARROW, level, pickupItemStack, weapon);
        setPos(x, y, z);
    }
}
