// Stand-in for Minecraft's ProjectileUtil (host, not this mod): the arrow factory the mod calls.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

public final class ProjectileUtil {
    private ProjectileUtil() {
    }

    /**
     * A new arrow (one item of {@code ammo} as its pickup) at the shooter's eyes, owned by it and
     * fired from {@code weapon}; not yet added to the level. The caller shoots it, which is where
     * {@code velocity} is used; the stand-in keeps the arrow's default base damage.
     */
    public static AbstractArrow getMobArrow(LivingEntity shooter, ItemStack ammo, float velocity, ItemStack weapon) {
        return new Arrow(shooter.level(), shooter, ammo.copyWithCount(1), weapon);
    }
}
