// Stand-in for Minecraft's AbstractArrow (host, not this mod): an arrow with its pickup stack and pickup rule, firing weapon and base damage.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class AbstractArrow extends Projectile {
    private final ItemStack pickupItemStack;
    private final ItemStack firedFromWeapon;
    private double baseDamage = 2.0;
    /** Who may pick this arrow up from the ground. */
    public AbstractArrow.Pickup pickup = Pickup.DISALLOWED;

    /** {@code weapon} may be null (an arrow not fired from a weapon). */
    protected AbstractArrow(EntityType<? extends AbstractArrow> type, Level level, ItemStack pickupItemStack, ItemStack weapon) {
        super(type, level);
        this.pickupItemStack = pickupItemStack.copy();
        this.firedFromWeapon = weapon == null ? null : weapon.copy();
    }

    /** An arrow leaving {@code owner}'s eyes, owned by it. */
    protected AbstractArrow(EntityType<? extends AbstractArrow> type, LivingEntity owner, Level level, ItemStack pickupItemStack, ItemStack weapon) {
        this(type, level, pickupItemStack, weapon);
        setPos(owner.getX(), owner.getEyeY() - 0.1, owner.getZ());
        setOwner(owner);
    }

    /** A player's arrow may be picked up, unless its pickup was already set otherwise. */
    @Override
    public void setOwner(Entity owner) {
        super.setOwner(owner);
        if (owner instanceof Player && pickup == Pickup.DISALLOWED) {
            pickup = Pickup.ALLOWED;
        }
    }

    /** The weapon this arrow was fired from, or null. */
    public ItemStack getWeaponItem() {
        return firedFromWeapon;
    }

    /** The stack a player picking this arrow up would get. */
    public ItemStack getPickupItemStackOrigin() {
        return pickupItemStack;
    }

    public double getBaseDamage() {
        return baseDamage;
    }

    public void setBaseDamage(double baseDamage) {
        this.baseDamage = baseDamage;
    }

    public enum Pickup {
        DISALLOWED,
        ALLOWED,
        CREATIVE_ONLY
    }
}
