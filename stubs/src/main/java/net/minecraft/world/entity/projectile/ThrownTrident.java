// Stand-in for Minecraft's ThrownTrident (host, not this mod): a thrown trident; its weapon is the trident itself.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ThrownTrident extends AbstractArrow {
    public ThrownTrident(Level level, LivingEntity owner, ItemStack trident) {
        super(EntityType.TRIDENT, owner, level, trident, trident);
    }
}
