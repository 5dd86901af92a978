// Stand-in for Minecraft's EnchantmentHelper (host, not this mod): enchantment effects on damage.
package net.minecraft.world.item.enchantment;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;

public final class EnchantmentHelper {
    private EnchantmentHelper() {
    }

    /**
     * The damage after the weapon's enchantments. The stand-in has no enchantments (no stack can
     * carry one), so the damage comes back as given.
     */
    public static float modifyDamage(ServerLevel level, ItemStack weapon, Entity target, DamageSource source, float damage) {
        return damage;
    }
}
