// Stand-in for Minecraft's LivingEntity (host, not this mod): health, damage, effects, equipment and gliding, as the mod calls them.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.common.damagesource.DamageContainer;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;
import net.neoforged.neoforge.event.entity.living.LivingDropsEvent;
import net.neoforged.neoforge.event.entity.living.LivingEquipmentChangeEvent;
import net.neoforged.neoforge.event.entity.living.LivingExperienceDropEvent;

public abstract class LivingEntity extends Entity {
    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    /** Equipment as last reported through LivingEquipmentChangeEvent. */
    private final Map<EquipmentSlot, ItemStack> lastEquipment = new EnumMap<>(EquipmentSlot.class);
    private final Map<MobEffect, MobEffectInstance> activeEffects = new LinkedHashMap<>();
    protected float maxHealth = 20.0F;
    private float health = maxHealth;
    private boolean dead;
    protected boolean fallFlying;
    /** Whether the jump key (or a mob's jump) is held this tick. */
    public boolean jumping;
    /** Stand-in loot: the stacks this entity drops when it dies (no loot tables here). */
    public final List<ItemStack> deathLoot = new ArrayList<>();
    /** Stand-in: the experience this entity drops when a player kills it. */
    public int experienceReward;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
    }

    @Override
    public void tick() {
        super.tick();
        activeEffects.values().removeIf(effect -> !effect.tick());
        detectEquipmentUpdates();
    }

    // ---- health and damage ----

    public float getHealth() {
        return health;
    }

    public void setHealth(float health) {
        this.health = Math.max(0.0F, Math.min(health, getMaxHealth()));
    }

    public float getMaxHealth() {
        return maxHealth;
    }

    @Override
    public boolean isAlive() {
        return super.isAlive() && health > 0.0F;
    }

    public boolean isDeadOrDying() {
        return health <= 0.0F;
    }

    public void heal(float amount) {
        if (health > 0.0F) setHealth(health + amount);
    }

    /**
     * Server side only: posts {@link LivingDamageEvent.Pre} (listeners may change the damage), takes the
     * resulting damage off health, posts {@link LivingDamageEvent.Post}, and dies if health reached 0.
     */
    public boolean hurt(DamageSource source, float amount) {
        if (level().isClientSide() || !isAlive()) return false;
        DamageContainer container = new DamageContainer(source, amount);
        NeoForge.EVENT_BUS.post(new LivingDamageEvent.Pre(this, container));
        setHealth(health - Math.max(0.0F, container.getNewDamage()));
        NeoForge.EVENT_BUS.post(new LivingDamageEvent.Post(this, container));
        if (isDeadOrDying()) die(source);
        return true;
    }

    /**
     * Drops {@link #deathLoot} as item entities after posting LivingDropsEvent, then, when a player
     * caused the death, {@link #experienceReward} as an orb after posting LivingExperienceDropEvent.
     */
    public void die(DamageSource source) {
        if (dead) return;
        dead = true;
        Player killer = source.getEntity() instanceof Player player ? player : null;
        List<ItemEntity> drops = new ArrayList<>();
        for (ItemStack stack : deathLoot) {
            drops.add(new ItemEntity(level(), getX(), getY(), getZ(), stack.copy()));
        }
        LivingDropsEvent dropsEvent = NeoForge.EVENT_BUS.post(new LivingDropsEvent(this, source, drops, killer != null));
        if (!dropsEvent.isCanceled()) {
            dropsEvent.getDrops().forEach(level()::addFreshEntity);
        }
        if (killer != null && experienceReward > 0) {
            LivingExperienceDropEvent xpEvent = NeoForge.EVENT_BUS.post(
                    new LivingExperienceDropEvent(this, killer, experienceReward));
            if (!xpEvent.isCanceled() && xpEvent.getDroppedExperience() > 0) {
                level().addFreshEntity(new ExperienceOrb(level(), getX(), getY(), getZ(), xpEvent.getDroppedExperience()));
            }
        }
    }

    /**
     * Pushes this entity away from the direction (x, z), which points from it toward whatever hit it:
     * half the old horizontal motion minus {@code strength} along (x, z); on the ground it also hops.
     */
    public void knockback(double strength, double x, double z) {
        if (strength <= 0.0 || x * x + z * z < 1.0E-10) return;
        Vec3 push = new Vec3(x, 0.0, z).normalize().scale(strength);
        Vec3 m = getDeltaMovement();
        setDeltaMovement(m.x / 2.0 - push.x, onGround() ? Math.min(0.4, m.y / 2.0 + strength) : m.y, m.z / 2.0 - push.z);
    }

    // ---- effects ----

    /** Adds the effect, or strengthens/lengthens one already active; true if anything changed. */
    public boolean addEffect(MobEffectInstance effect) {
        MobEffectInstance current = activeEffects.get(effect.getEffect());
        if (current == null) {
            activeEffects.put(effect.getEffect(), effect);
            return true;
        }
        return current.update(effect);
    }

    public boolean hasEffect(MobEffect effect) {
        return activeEffects.containsKey(effect);
    }

    public MobEffectInstance getEffect(MobEffect effect) {
        return activeEffects.get(effect);
    }

    public boolean removeEffect(MobEffect effect) {
        return activeEffects.remove(effect) != null;
    }

    // ---- equipment ----

    public ItemStack getItemBySlot(EquipmentSlot slot) {
        return equipment.getOrDefault(slot, ItemStack.EMPTY);
    }

    /** Where the stack of a slot is kept; players keep theirs in the inventory. */
    protected void putItemBySlot(EquipmentSlot slot, ItemStack stack) {
        equipment.put(slot, stack);
    }

    /** Sets the slot and (server side) posts LivingEquipmentChangeEvent if its stack changed. */
    public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
        putItemBySlot(slot, stack);
        detectEquipmentUpdates();
    }

    public ItemStack getMainHandItem() {
        return getItemBySlot(EquipmentSlot.MAINHAND);
    }

    public ItemStack getOffhandItem() {
        return getItemBySlot(EquipmentSlot.OFFHAND);
    }

    /** Posts LivingEquipmentChangeEvent for each slot whose stack differs from the last one reported. */
    protected void detectEquipmentUpdates() {
        if (level() == null || level().isClientSide()) return;
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            ItemStack from = lastEquipment.getOrDefault(slot, ItemStack.EMPTY);
            ItemStack to = getItemBySlot(slot);
            if (!ItemStack.matches(from, to)) {
                lastEquipment.put(slot, to.copy());
                NeoForge.EVENT_BUS.post(new LivingEquipmentChangeEvent(this, slot, from, to));
            }
        }
    }

    // ---- gliding ----

    public boolean isFallFlying() {
        return fallFlying;
    }
}
