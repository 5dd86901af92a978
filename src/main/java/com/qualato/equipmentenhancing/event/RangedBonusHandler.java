/*
 * Adds enhancement bonuses to arrows fired by players: bursts of extra arrows, speed, fire,
 * piercing, ricochet, ammo refund and extra loot. onArrowLoose only records a burst in a
 * per-player scheduler, and onPlayerTick later counts it down and spawns the burst arrows one at a
 * time, marking each one. Every arrow that enters the level passes through onArrowJoinLevel, which
 * stores fire seconds, pierce state and bounce state on the arrow as data attachments.
 * onProjectileImpact reads that state on entity hits and uses applyArrowDamage, findNearestTarget
 * and redirectArrow for piercing and ricochet. The join, impact and drop handlers read bonus
 * levels from the arrow's own weapon item rather than the player's hand.
 */
package com.qualato.equipmentenhancing.event;

import com.qualato.equipmentenhancing.registry.ModAttachments;
import com.qualato.equipmentenhancing.util.BonusType;
import com.qualato.equipmentenhancing.util.ChainBounceState;
import com.qualato.equipmentenhancing.util.ChainPierceState;
import com.qualato.equipmentenhancing.util.ContinuousShotScheduler;
import com.qualato.equipmentenhancing.util.EnhancementUtil;

import net.minecraft.core.component.DataComponents;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.item.BowItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.ChargedProjectiles;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;
import net.neoforged.neoforge.event.entity.ProjectileImpactEvent;
import net.neoforged.neoforge.event.entity.living.LivingDropsEvent;
import net.neoforged.neoforge.event.entity.player.ArrowLooseEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

public class RangedBonusHandler {
    /**
     * Fixed launch speed for burst arrows from any weapon other than the plain bow, since only the
     * bow branch has a draw charge to derive speed from.
     */
    private static final float CROSSBOW_VELOCITY = 3.15F;

    /**
     * Schedules a burst after a normal shot. The shot itself is left to the game; this only
     * records how many extra arrows follow, their speed and aim, and which ammo and weapon they
     * use.
     */
    @SubscribeEvent
    public void onArrowLoose(ArrowLooseEvent event) {
        Player player = event.getEntity();
        if (player.level().isClientSide()) return;
        // A release without ammo starts no burst.
        if (!event.hasAmmo()) return;

        ItemStack weapon = event.getBow();
        int continuousShotLevel = EnhancementUtil.getBonusLevel(weapon, BonusType.CONTINUOUS_SHOT);
        if (continuousShotLevel <= 0) return;

        // Extra arrows are the level times the per-level count, capped by the maximum. For
        // example, if the per-level count were 2 and the cap 5, level 3 would give min(6, 5) = 5.
        int extraArrows = Math.min(continuousShotLevel * EnhancementUtil.CONTINUOUS_SHOT_EXTRA_ARROWS_PER_LEVEL, EnhancementUtil.CONTINUOUS_SHOT_MAX_EXTRA_ARROWS);
        // Guards against a zero cap or per-level count, so setup never receives an empty burst.
        if (extraArrows <= 0) return;

        float velocity;
        ItemStack ammo;

        if (weapon.is(Items.BOW)) {
            float charge = BowItem.getPowerForTime(event.getCharge());
            // Below 0.1 the bow itself fires nothing, so no burst follows either.
            if (charge < 0.1F) return;
            // Speed follows the draw power on the same 0–3 scale a bow shot uses: full power 1.0
            // gives 3.0 and half power gives 1.5.
            velocity = charge * 3.0F;
            // The copy keeps the scheduler's ammo apart from the inventory stack, so the burst
            // still has a template after the real shot uses up ammo.
            ammo = player.getProjectile(weapon).copy();
        } else {
            velocity = CROSSBOW_VELOCITY;
            ChargedProjectiles charged = weapon.getOrDefault(DataComponents.CHARGED_PROJECTILES, ChargedProjectiles.EMPTY);
            if (charged.isEmpty()) return;
            // The first charged projectile serves as the template for every burst arrow.
            ammo = charged.getItems().get(0);
        }

        if (ammo.isEmpty()) return;

        ContinuousShotScheduler scheduler = player.getData(ModAttachments.CONTINUOUS_SHOT_SCHEDULER.get());
        // A burst already running is neither restarted nor extended, so a shot fired during it
        // adds no arrows.
        if (scheduler.getPendingArrows() > 0) return;

        // Pitch and yaw are captured at release, so later burst arrows keep the release direction
        // even if the player turns.
        scheduler.setup(
                extraArrows,
                EnhancementUtil.CONTINUOUS_SHOT_DELAY_TICKS,
                velocity,
                player.getXRot(),
                player.getYRot(),
                ammo,
                weapon
        );
    }

    /**
     * Runs after each server-side player tick and spawns at most one burst arrow per tick, when
     * the scheduler reports it ready.
     */
    @SubscribeEvent
    public void onPlayerTick(PlayerTickEvent.Post event) {
        Player player = event.getEntity();
        if (player.level().isClientSide()) return;

        ContinuousShotScheduler scheduler = player.getData(ModAttachments.CONTINUOUS_SHOT_SCHEDULER.get());
        if (scheduler.getPendingArrows() <= 0) return;
        // A dead player's pending burst is dropped instead of firing from the corpse.
        if (!player.isAlive()) {
            scheduler.reset();
            return;
        }

        scheduler.tick();
        if (!scheduler.isReady()) return;

        // Passing the stored weapon makes it the arrow's weapon item, so onArrowJoinLevel and
        // onProjectileImpact apply that weapon's bonuses to burst arrows too.
        AbstractArrow arrow = ProjectileUtil.getMobArrow(player, scheduler.getAmmo(), scheduler.getVelocity(), scheduler.getWeapon());
        // With the player as owner, kill credit, damage source and the owner checks in
        // findNearestTarget all see the shooter.
        arrow.setOwner(player);
        // It took no ammo, so it may not be picked up as a free arrow.
        arrow.pickup = AbstractArrow.Pickup.CREATIVE_ONLY;
        // The stored release angles are used with no pitch offset and an inaccuracy of 1.0.
        arrow.shootFromRotation(player, scheduler.getXRot(), scheduler.getYRot(), 0.0F, scheduler.getVelocity(), 1.0F);

        // The flag must be set before addFreshEntity, because the join handler runs during
        // spawning and reads it to skip the ammo refund.
        arrow.setData(ModAttachments.CONTINUOUS_SHOT_ARROW.get(), true);

        player.level().addFreshEntity(arrow);
        scheduler.onArrowSpawned();

        // Clearing the scheduler once the last arrow is out lets the next shot start a new burst.
        if (scheduler.getPendingArrows() <= 0) {
            scheduler.reset();
        }
    }

    /**
     * Applies the weapon's bonuses to every arrow as it enters the level, whether fired normally
     * or spawned by a burst. An arrow loaded back from disk gets no second speed-up, bounce budget
     * or refund.
     */
    @SubscribeEvent
    public void onArrowJoinLevel(EntityJoinLevelEvent event) {
        if (!(event.getEntity() instanceof AbstractArrow arrow)) return;
        if (arrow.level().isClientSide()) return;

        ItemStack weapon = arrow.getWeaponItem();
        if (weapon == null || weapon.isEmpty()) return;

        int speedLevel = EnhancementUtil.getBonusLevel(weapon, BonusType.SPEED_PROJECTILE);
        if (speedLevel > 0 && !event.loadedFromDisk()) {
            // For example, level 2 with a per-level value of 0.1 scales the current motion by 1.2.
            double multiplier = 1.0 + speedLevel * EnhancementUtil.SPEED_PROJECTILE_VELOCITY_PER_LEVEL;
            arrow.setDeltaMovement(arrow.getDeltaMovement().scale(multiplier));
        }

        int fireLevel = EnhancementUtil.getBonusLevel(weapon, BonusType.FIRE_EFFECT);
        if (fireLevel > 0) {
            // Fire time grows with the level up to the cap, and is stored on the arrow for
            // onProjectileImpact to read.
            int fireSeconds = Math.min(fireLevel * EnhancementUtil.FIRE_EFFECT_SECONDS_PER_LEVEL, EnhancementUtil.FIRE_EFFECT_MAX_SECONDS);
            arrow.setData(ModAttachments.ARROW_FIRE_SECONDS.get(), fireSeconds);
        }

        int pierceLevel = EnhancementUtil.getBonusLevel(weapon, BonusType.CHAIN_PIERCING);
        if (pierceLevel > 0) {
            // This runs for reloaded arrows too, so a reloaded arrow starts with an empty ignore
            // set and a pierced count of zero.
            arrow.setData(ModAttachments.CHAIN_PIERCE_STATE.get(), new ChainPierceState());
        }

        int ricochetLevel = EnhancementUtil.getBonusLevel(weapon, BonusType.CHAIN_RICOCHET);
        if (ricochetLevel > 0 && !event.loadedFromDisk()) {
            // The bounce budget equals the ricochet level.
            arrow.setData(ModAttachments.CHAIN_BOUNCE_STATE.get(), new ChainBounceState(ricochetLevel));
        }

        int infiniteLevel = EnhancementUtil.getBonusLevel(weapon, BonusType.INFINITE_AMMO);
        if (infiniteLevel > 0 && !event.loadedFromDisk()) {
            // Burst arrows never consumed ammo, so they get no refund, and neither do arrows that
            // may not be picked up (Infinity, creative, multishot extras). Only arrows owned by a
            // player put their pickup stack back, and the refunded arrow may then not be picked up.
            boolean isContinuousShotArrow = arrow.getData(ModAttachments.CONTINUOUS_SHOT_ARROW.get());
            if (!isContinuousShotArrow && arrow.pickup == AbstractArrow.Pickup.ALLOWED && arrow.getOwner() instanceof Player owner) {
                // The refund puts back a copy of the arrow's pickup stack, so the arrow's own
                // stack is never handed to the inventory.
                ItemStack pickupStack = arrow.getPickupItemStackOrigin();
                if (!pickupStack.isEmpty()) {
                    owner.getInventory().placeItemBackInInventory(pickupStack.copy());
                    arrow.pickup = AbstractArrow.Pickup.CREATIVE_ONLY;
                }
            }
        }
    }

    /**
     * Handles arrow hits on living entities only; block hits and other entities get the normal
     * impact. Cancelling the event lets the arrow keep flying, so damage for a cancelled hit is
     * dealt here by hand. A weapon with any piercing level never reaches the ricochet code.
     */
    @SubscribeEvent
    public void onProjectileImpact(ProjectileImpactEvent event) {
        if (!(event.getProjectile() instanceof AbstractArrow arrow)) return;
        if (arrow.level().isClientSide()) return;
        if (!(event.getRayTraceResult() instanceof EntityHitResult hitResult)) return;

        Entity hitEntity = hitResult.getEntity();
        if (!(hitEntity instanceof LivingEntity target)) return;

        ItemStack weapon = arrow.getWeaponItem();
        if (weapon == null || weapon.isEmpty()) return;

        int fireSeconds = arrow.getData(ModAttachments.ARROW_FIRE_SECONDS.get());
        // Fire is applied before the pierce and ricochet checks, so every living target the arrow
        // touches is ignited, including targets it then passes through.
        if (fireSeconds > 0 && target.isAlive() && !target.fireImmune()) {
            target.igniteForSeconds(fireSeconds);
        }

        int pierceLevel = EnhancementUtil.getBonusLevel(weapon, BonusType.CHAIN_PIERCING);
        if (pierceLevel > 0) {
            ChainPierceState state = arrow.getData(ModAttachments.CHAIN_PIERCE_STATE.get());
            int hitId = target.getId();

            // A target already pierced is flown through with no further damage.
            if (state.isIgnored(hitId)) {
                event.setCanceled(true);
                return;
            }

            // Once the count reaches the level, the hit goes ahead normally. For example, at level
            // 2 the first two different targets are damaged and passed through, and the third
            // takes a normal hit.
            if (state.getPiercedCount() >= pierceLevel) return;

            state.addIgnored(hitId);
            state.incrementPiercedCount();
            // The event is cancelled next, which would otherwise leave this target undamaged.
            applyArrowDamage(arrow, target);
            event.setCanceled(true);
            return;
        }

        int ricochetLevel = EnhancementUtil.getBonusLevel(weapon, BonusType.CHAIN_RICOCHET);
        if (ricochetLevel <= 0) return;

        ChainBounceState bounceState = arrow.getData(ModAttachments.CHAIN_BOUNCE_STATE.get());
        // A target already hit in this chain is passed through without a second hit.
        if (bounceState.hasHit(target.getId())) {
            event.setCanceled(true);
            return;
        }
        // With no bounces left, the hit is handled as a normal impact.
        if (bounceState.getBouncesLeft() <= 0) return;

        applyArrowDamage(arrow, target);

        // Recording the hit before the search makes findNearestTarget skip this target. At level 2
        // the arrow damages and redirects from two targets, and the third gets a normal hit.
        bounceState.addHit(target.getId());
        bounceState.decrement();

        LivingEntity nextTarget = findNearestTarget(arrow, bounceState);
        if (nextTarget != null) {
            // With no target in range the arrow keeps its motion, yet it still passes through the
            // current target because the event is cancelled.
            redirectArrow(arrow, nextTarget);
        }

        event.setCanceled(true);
    }

    /**
     * Extra loot only applies when the killing blow's direct entity is an arrow.
     */
    @SubscribeEvent
    public void onLivingDrops(LivingDropsEvent event) {
        DamageSource source = event.getSource();
        if (source == null) return;

        if (!(source.getDirectEntity() instanceof AbstractArrow arrow)) return;

        ItemStack weapon = arrow.getWeaponItem();
        if (weapon == null || weapon.isEmpty()) return;
        int lootLevel = EnhancementUtil.getBonusLevel(weapon, BonusType.LOOTER);
        if (lootLevel <= 0) return;
        if (event.getDrops().isEmpty()) return;

        LivingEntity victim = event.getEntity();
        // The chance is the level times the per-level value and is not capped. Level 3 at 0.1 per
        // level gives 0.3, and a product of 1.0 or more always triggers.
        double extraChance = lootLevel * EnhancementUtil.LOOTER_EXTRA_DROP_CHANCE_PER_LEVEL;
        if (victim.getRandom().nextDouble() < extraChance) {
            // Skipping a random index picks one existing drop uniformly.
            ItemEntity existingDrop = event.getDrops().stream()
                    .skip(victim.getRandom().nextInt(event.getDrops().size()))
                    .findFirst()
                    .orElse(null);
            if (existingDrop != null && !existingDrop.getItem().isEmpty()) {
                // Only one item of the chosen stack is duplicated, not the whole stack.
                ItemStack extraDrop = existingDrop.getItem().copyWithCount(1);
                ItemEntity bonusItem = new ItemEntity(
                        existingDrop.level(),
                        existingDrop.getX(),
                        existingDrop.getY(),
                        existingDrop.getZ(),
                        extraDrop
                );
                // The copy takes the original's motion, so it scatters together with it.
                bonusItem.setDeltaMovement(existingDrop.getDeltaMovement());
                event.getDrops().add(bonusItem);
            }
        }
    }

    /**
     * Takes the arrow's base damage without any speed scaling, then lets the weapon's enchantments
     * adjust it on the server before hurting the target.
     */
    private void applyArrowDamage(AbstractArrow arrow, LivingEntity target) {
        DamageSource damageSource = arrow.damageSources().arrow(arrow, arrow.getOwner());
        float damage = (float) arrow.getBaseDamage();

        ItemStack weapon = arrow.getWeaponItem();
        if (arrow.level() instanceof ServerLevel serverLevel && weapon != null) {
            damage = EnchantmentHelper.modifyDamage(serverLevel, weapon, target, damageSource, damage);
        }

        target.hurt(damageSource, damage);
    }

    /**
     * Returns the living entity closest to the arrow, by squared distance, inside a box grown by
     * the ricochet radius. Because the search area is a box, entities in its corners count too.
     * The owner, dead entities, spectators and entities already hit are skipped, and null means no
     * candidate was found.
     */
    private LivingEntity findNearestTarget(AbstractArrow arrow, ChainBounceState state) {
        AABB searchBox = arrow.getBoundingBox().inflate(EnhancementUtil.CHAIN_RICOCHET_SEARCH_RADIUS);
        Vec3 arrowPos = arrow.position();
        double nearestDist = Double.MAX_VALUE;
        LivingEntity nearest = null;

        Entity owner = arrow.getOwner();

        for (LivingEntity entity : arrow.level().getEntitiesOfClass(LivingEntity.class, searchBox)) {
            if (entity == owner) continue;
            if (!entity.isAlive() || entity.isSpectator()) continue;
            if (state.hasHit(entity.getId())) continue;

            double dist = entity.distanceToSqr(arrowPos);
            if (dist < nearestDist) {
                nearestDist = dist;
                nearest = entity;
            }
        }

        return nearest;
    }

    /**
     * Points the arrow at the centre of the target's bounding box and keeps its current speed. An
     * arrow with zero speed is sent off at 1.0, since normalising alone would leave it still.
     */
    private void redirectArrow(AbstractArrow arrow, LivingEntity target) {
        Vec3 targetCenter = target.getBoundingBox().getCenter();
        Vec3 arrowPos = arrow.position();
        Vec3 direction = targetCenter.subtract(arrowPos).normalize();
        double speed = arrow.getDeltaMovement().length();
        if (speed <= 0) speed = 1.0;
        arrow.setDeltaMovement(direction.scale(speed));
    }
}
