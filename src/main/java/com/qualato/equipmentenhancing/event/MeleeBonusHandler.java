/*
 * Applies weapon bonuses when a living entity deals damage and when a killed entity drops loot.
 * Both damage phases first resolve the attacker, either a directly hitting living entity or the
 * owner of a thrown trident, and then the weapon stack from that attacker's main hand. In the Pre
 * phase, life steal heals from the current damage before a critical roll may multiply it. In the
 * Post phase, the target may be set on fire, slowed and knocked back extra. The drop handler reads
 * the killer's main hand directly and may add a one-item copy of a random drop.
 */
package com.qualato.equipmentenhancing.event;

import com.qualato.equipmentenhancing.util.BonusType;
import com.qualato.equipmentenhancing.util.EnhancementUtil;

import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.projectile.ThrownTrident;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.common.damagesource.DamageContainer;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;
import net.neoforged.neoforge.event.entity.living.LivingDropsEvent;

/**
 * 近战类附魔逻辑统一处理：
 * 1. 生命偷取 (LIFE_STEAL)
 * 2. 燃烧 (FIRE_EFFECT)
 * 3. 暴击 (CRIT_CHANCE)
 * 4. 击退强化 (KNOCKBACK)
 * 5. 致残 (CRIPPLE)
 * 6. 盗贼 (LOOTERS)
 *
 * 说明：
 * - 使用 LivingDamageEvent.Pre/Post 分阶段处理。
 * - 生命偷取 + 暴击放在 Pre，基于当前伤害值。
 * - 效果类附魔（着火/缓速/额外击退）在 Post（确保目标已真实受伤）。
 */
public class MeleeBonusHandler {

    @SubscribeEvent
    public void onLivingDamagePre(LivingDamageEvent.Pre event) {
        DamageSource source = event.getSource();
        LivingEntity attacker = resolveAttacker(source);
        // Damage not dealt by a living entity or a thrown trident, such as arrows, gets no bonus.
        if (attacker == null) return;

        ItemStack mainStack = resolveWeapon(attacker, source);
        if (mainStack.isEmpty()) return;

        int lifeSteal = EnhancementUtil.getBonusLevel(mainStack, BonusType.LIFE_STEAL);
        int critChance = EnhancementUtil.getBonusLevel(mainStack, BonusType.CRIT_CHANCE);
        if (lifeSteal <= 0 && critChance <= 0) return;

        DamageContainer container = event.getContainer();
        // This is the damage after any earlier Pre changes, not the raw original.
        float orig = container.getNewDamage(); // 当前伤害值
        if (orig <= 0) return;

        // 生命偷取基于当前伤害值计算
        if (lifeSteal > 0) {
            // Life steal is taken before the crit roll, so a crit does not raise the heal. For
            // example, 10 damage at level 2 with 0.05 per level heals 1.
            float heal = orig * (float)(lifeSteal * EnhancementUtil.LIFE_STEAL_PERCENT_PER_LEVEL);
            attacker.heal(heal);
        }

        // 暴击 (基于攻击者随机)
        if (critChance > 0 && attacker.getRandom().nextDouble() < critChance * EnhancementUtil.CRIT_CHANCE_PERCENT_PER_LEVEL) {
            // 暴击直接缩放当前伤害
            container.setNewDamage(container.getNewDamage() * (float) EnhancementUtil.CRIT_MULTIPLIER);
        }
    }

    @SubscribeEvent
    public void onLivingDamagePost(LivingDamageEvent.Post event) {
        LivingEntity target = event.getEntity();
        DamageSource source = event.getSource();
        LivingEntity attacker = resolveAttacker(source);
        if (attacker == null) return;

        ItemStack mainStack = resolveWeapon(attacker, source);
        if (mainStack.isEmpty()) return;

        int fireLevel = EnhancementUtil.getBonusLevel(mainStack, BonusType.FIRE_EFFECT);
        int crippleLevel = EnhancementUtil.getBonusLevel(mainStack, BonusType.CRIPPLE);
        int knock = EnhancementUtil.getBonusLevel(mainStack, BonusType.KNOCKBACK);
        if (fireLevel <= 0 && crippleLevel <= 0 && knock <= 0) return;

        // 点燃
        if (fireLevel > 0 && target.isAlive() && !target.fireImmune()) {
            // Burn time grows per level up to FIRE_EFFECT_MAX_SECONDS. Fire-immune targets are
            // skipped above.
            int seconds = Math.min(fireLevel * EnhancementUtil.FIRE_EFFECT_SECONDS_PER_LEVEL, EnhancementUtil.FIRE_EFFECT_MAX_SECONDS);
            target.igniteForSeconds(seconds);
        }

        // 致残：缓慢效果
        if (crippleLevel > 0 && target.isAlive()) {
            // The duration in ticks scales linearly with level.
            int duration = crippleLevel * EnhancementUtil.CRIPPLE_DURATION_TICKS_PER_LEVEL; // ticks
            // Level 1 gives amplifier 0, the weakest slowness. The amplifier never goes below 0 or
            // above CRIPPLE_MAX_AMPLIFIER.
            int amplifier = Math.min(Math.max(crippleLevel - 1, 0), EnhancementUtil.CRIPPLE_MAX_AMPLIFIER); // 级2-> amp1, 3->2 ...
            target.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, duration, amplifier));
        }

        // 额外击退（level * KNOCKBACK_EXTRA_PER_LEVEL）
        if (knock > 0 && target.isAlive()) {
            // 方向向量: knockback takes the direction from the target toward its attacker and
            // pushes the target the other way.
            double dx = attacker.getX() - target.getX();
            double dz = attacker.getZ() - target.getZ();
            double len = Math.sqrt(dx*dx + dz*dz);
            if (len > 0.0001) {
                dx /= len; dz /= len;
                // Strength is knock times KNOCKBACK_EXTRA_PER_LEVEL. An attacker standing exactly
                // on the target gives no direction and no extra knockback.
                target.knockback(knock * EnhancementUtil.KNOCKBACK_EXTRA_PER_LEVEL, dx, dz);
            }
        }
    }

    @SubscribeEvent
    public void onLivingDrops(LivingDropsEvent event) {
        DamageSource source = event.getSource();
        if (source == null) return;
        Entity attacker = source.getEntity();
        // Unlike the damage handlers, any living source entity counts here, including a shooter
        // whose projectile made the kill.
        if (!(attacker instanceof LivingEntity living)) return;
        ItemStack main = living.getMainHandItem();
        int lootLevel = EnhancementUtil.getBonusLevel(main, BonusType.LOOTERS);
        if (lootLevel <= 0) return;
        // The empty check also keeps nextInt below from receiving a zero bound.
        if (event.getDrops().isEmpty()) return;
        RandomSource rand = living.getRandom();
        // 按概率复制一个随机掉落物，额外掉落 1 个
        if (rand.nextDouble() < lootLevel * EnhancementUtil.LOOTERS_EXTRA_DROP_CHANCE_PER_LEVEL) {
            // 选一个已有的掉落实体，复制其 itemStack（数量 1）
            ItemEntity sample = event.getDrops().stream()
                    .skip(rand.nextInt(event.getDrops().size()))
                    .findFirst()
                    .orElse(null);
            if (sample != null && !sample.getItem().isEmpty()) {
                // copyWithCount yields a new stack of one item, leaving the sampled drop's stack
                // as it was.
                ItemStack copy = sample.getItem().copyWithCount(1);
                ItemEntity extra = new ItemEntity(sample.level(), sample.getX(), sample.getY(), sample.getZ(), copy);
                // The extra drop starts at the sample's position with the sample's velocity, so it
                // scatters like the other drops.
                extra.setDeltaMovement(sample.getDeltaMovement());
                event.getDrops().add(extra);
            }
        }
    }

    /** 解析攻击者: 直接近战的实体，或投掷三叉戟的拥有者 */
    private LivingEntity resolveAttacker(DamageSource source) {
        // The direct entity is the one that touched the target, so a melee hit returns the wielder
        // itself.
        Entity direct = source.getDirectEntity();
        if (direct instanceof LivingEntity living) return living; // 普通近战
        if (direct instanceof ThrownTrident && source.getEntity() instanceof LivingEntity owner) return owner; // 三叉戟
        // 其它投掷物（例如箭）不给加成，简单处理: 返回 null
        return null;
    }

    /** 当发生多形态攻击时, 决定使用哪个武器 ItemStack */
    private ItemStack resolveWeapon(LivingEntity attacker, DamageSource source) {
        // Bonuses come from the main-hand stack at the moment of the hit.
        ItemStack main = attacker.getMainHandItem();
        if (main.isEmpty()) return ItemStack.EMPTY;
        if (source.getDirectEntity() instanceof ThrownTrident) {
            // 只给三叉戟本体加成
            return main.is(Items.TRIDENT) ? main : ItemStack.EMPTY;
        }
        // For any hit other than a thrown trident, the main-hand item is used whatever it is.
        return main;
    }
}
