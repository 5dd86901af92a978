// Stand-in for Minecraft's DamageSources (host, not this mod): one per level, makes the damage sources the mod and host use.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractArrow;

/**
 * Offers only six of the host's damage sources and, unlike the host's, needs no registry access to
 * be built.
 */
public class DamageSources {
    private final DamageSource generic = new DamageSource(DamageTypes.GENERIC, null, null);

    public DamageSource generic() {
        return generic;
    }

    public DamageSource playerAttack(Player player) {
        return new DamageSource(DamageTypes.PLAYER_ATTACK, player, player);
    }

    public DamageSource mobAttack(LivingEntity mob) {
        return new DamageSource(DamageTypes.MOB_ATTACK, mob, mob);
    }

    public DamageSource arrow(AbstractArrow arrow, Entity owner) {
        return new DamageSource(DamageTypes.ARROW, arrow, owner);
    }

    public DamageSource trident(Entity trident, Entity owner) {
        return new DamageSource(DamageTypes.TRIDENT, trident, owner);
    }

    public DamageSource thorns(Entity entity) {
        return new DamageSource(DamageTypes.THORNS, entity, entity);
    }
}
