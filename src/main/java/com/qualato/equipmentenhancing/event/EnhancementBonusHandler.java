/*
 * Applies the special equipment bonuses, each keyed on EnhancementUtil.getBonusLevel of one worn
 * slot. The player tick handler runs on both sides and first records whether jump was newly
 * pressed. The client then only applies hover. The server applies elytra thrust, hover with hunger
 * drain, night vision with a periodic glowing scan, ice and soul-sand speed correction, and the
 * airborne dash. Damage handlers use evasion and reduction in the Pre phase and reflection in the
 * Post phase. Helmet bonuses raise dropped and picked-up experience, and landing with the stomp
 * bonus hurts and knocks back nearby entities. Per-player state lives in ModAttachments: the
 * previous jump flag, the last hover drain tick and the dash cooldown end.
 */
package com.qualato.equipmentenhancing.event;

import com.qualato.equipmentenhancing.registry.ModAttachments;
import com.qualato.equipmentenhancing.util.BonusType;
import com.qualato.equipmentenhancing.util.EnhancementUtil;

import java.util.List;

import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;
import net.neoforged.neoforge.event.entity.living.LivingExperienceDropEvent;
import net.neoforged.neoforge.event.entity.living.LivingFallEvent;
import net.neoforged.neoforge.event.entity.player.PlayerXpEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

/**
 * 增强特有装备附魔的逻辑集合：
 * - 鞘翅速度加成 / 悬停：胸甲（鞘翅），悬停需潜行
 * - 无视地形：靴子
 * - 夜视猎手透视：头盔
 * - 闪避：护腿
 * - 坚韧 / 反射：胸甲
 * - 经验加成：头盔（经验掉落 + 经验拾取事件）
 * - 重压粉碎：靴子
 * - 疾步闪现：护腿
 */
public class EnhancementBonusHandler {

    /** 每多少 tick 扫描一次敌对生物（猎手透视） */
    private static final int HUNTER_SCAN_TICKS = 20;

    /** 重压粉碎：从下落距离中扣除的部分 */
    private static final float STOMP_MIN_FALL_DISTANCE = 3f;

    // =================== 玩家 Tick（效果维护 + 悬停 + 无视地形 + 猎手透视） ===================
    @SubscribeEvent
    public void onPlayerTick(PlayerTickEvent.Post event) {
        Player player = event.getEntity();
        boolean clientSide = player.level().isClientSide();

        // 提前检测跳跃（双端都要算），用于 Flash Dash 触发
        boolean currentJumping = player.jumping;
        // PREVIOUS_JUMPING holds last tick's jump flag. jumpPressedNow is true only on the first
        // tick of a press, the false-to-true edge, so holding jump fires the dash once.
        boolean previousJumping = player.getData(ModAttachments.PREVIOUS_JUMPING);
        boolean jumpPressedNow = currentJumping && !previousJumping;
        // The flag is stored before the client-side return so each side keeps its own previous
        // value up to date.
        player.setData(ModAttachments.PREVIOUS_JUMPING, currentJumping);

        ItemStack head = player.getItemBySlot(EquipmentSlot.HEAD);
        ItemStack chest = player.getItemBySlot(EquipmentSlot.CHEST);
        ItemStack legs = player.getItemBySlot(EquipmentSlot.LEGS);
        ItemStack feet = player.getItemBySlot(EquipmentSlot.FEET);

        // Hover also runs on the client because the client moves the player, so its local motion
        // must lose its downward speed as well.
        if (clientSide) {
            // 客户端: 只处理鞘翅悬停
            handleHover(player, chest);
            return;
        }
        // 服务端: 全部逻辑
        // 鞘翅速度加成（高等级鞘翅速度更快）
        handleElytraVelocityBoost(player, chest);
        handleHover(player, chest);
        handleNightVisionHunterSense(player, head);
        handleTerrainMaster(player, feet);
        handleFlashDash(player, legs, jumpPressedNow);
    }

    // ---- 鞘翅速度加成 ----
    private void handleElytraVelocityBoost(Player player, ItemStack chest) {
        // Thrust applies only while gliding with an elytra-type chest stack.
        if (!player.isFallFlying() || !EnhancementUtil.isElytra(chest)) return;
        int level = EnhancementUtil.getLevel(chest);
        if (level <= 0) return;
        var look = player.getLookAngle();
        var m = player.getDeltaMovement();
        // 沿视线方向按等级叠加速度
        double boost = level * EnhancementUtil.ELYTRA_VELOCITY_PER_LEVEL;
        double nx = m.x + look.x * boost;
        double ny = m.y + look.y * boost;
        double nz = m.z + look.z * boost;
        // 水平速度上限：基线 + 每级额外推力
        double hSpeed = Math.sqrt(nx * nx + nz * nz);
        double maxSpeed = EnhancementUtil.ELYTRA_MAX_SPEED_BASE + level * EnhancementUtil.ELYTRA_EXTRA_THRUST_PER_LEVEL;
        // Only horizontal speed is capped, and its direction is kept. For example, nx=3 and nz=4
        // give hSpeed 5; with a cap of 2.5 they become 1.5 and 2.0. Vertical speed is left
        // uncapped.
        if (hSpeed > maxSpeed && hSpeed > 0) {
            nx = nx / hSpeed * maxSpeed;
            nz = nz / hSpeed * maxSpeed;
        }
        player.setDeltaMovement(nx, ny, nz);
        // The client moves the player, so the changed motion is marked to be sent to it.
        player.hurtMarked = true;
    }

    // ---- 悬停 ----
    // 只处理“防止下落”: 当潜行+滑翔时，把 Y 轴速度清零即可。
    // 饥饿 / 食物扣减只由服务端进行。
    private void handleHover(Player player, ItemStack chest) {
        // canHover decides whether this chest stack allows hovering at all; gliding while sneaking
        // then triggers it.
        if (!EnhancementUtil.canHover(chest)) return;
        if (player.isFallFlying() && player.isShiftKeyDown()) {
            // 没饥饿就无法悬停
            if (player.getFoodData().getFoodLevel() <= 0) return;

            var m = player.getDeltaMovement();
            // 客户端与服务端都执行相同的速度修改
            player.setDeltaMovement(m.x, 0, m.z);

            if (!player.level().isClientSide()) {
                int level = EnhancementUtil.getLevel(chest);
                // The interval depends on the chest level through calculateHoverHungerInterval.
                int interval = EnhancementUtil.calculateHoverHungerInterval(level);
                // HOVER_LAST_DRAIN_TICK holds the player's tickCount at the last drain.
                int lastDrain = player.getData(ModAttachments.HOVER_LAST_DRAIN_TICK);
                // Drains HOVER_HUNGER_DRAIN food points every interval ticks of hovering. Hovering
                // needs food > 0, checked above.
                if (player.tickCount - lastDrain >= interval) {
                    player.getFoodData().setFoodLevel(player.getFoodData().getFoodLevel() - (int)EnhancementUtil.HOVER_HUNGER_DRAIN);
                    player.setData(ModAttachments.HOVER_LAST_DRAIN_TICK, player.tickCount);
                }
            }
        }
    }

    // ---- 夜视 + 猎手透视 ----
    private void handleNightVisionHunterSense(Player player, ItemStack head) {
        // The helmet bonus level drives both night vision and the hostile-mob scan.
        int nightLevel = EnhancementUtil.getBonusLevel(head, BonusType.NIGHT_VISION_HUNTER_SENSE);
        if (nightLevel <= 0) return;
        // 夜视效果持续维护
        int refresh = EnhancementUtil.ARMOR_EFFECT_REFRESH_TICKS;
        player.addEffect(new MobEffectInstance(
                MobEffects.NIGHT_VISION, refresh, 0, false, false, true));
        // 每秒扫描敌对生物
        if (player.tickCount % HUNTER_SCAN_TICKS == 0) {
            double radius = EnhancementUtil.NIGHT_VISION_HUNTER_RADIUS;
            // inflate grows the box by radius on every side, so the search area is a box, not a
            // sphere.
            var mobs = player.level().getEntitiesOfClass(Mob.class,
                    player.getBoundingBox().inflate(radius),
                    m -> m.isAlive() && m instanceof Enemy);
            for (var mob : mobs) {
                // 发光短暂：用 GLOWING 效果方式让敌对单位临时发光（被玩家“看到”）
                mob.addEffect(new MobEffectInstance(
                        MobEffects.GLOWING,
                        refresh,
                        0,
                        false,
                        false,
                        true
                ));
            }
        }
    }

    // ---- 无视地形 ----
    private void handleTerrainMaster(Player player, ItemStack feet) {
        // The speed correction applies only with the boot bonus and while standing on the ground.
        if (EnhancementUtil.getBonusLevel(feet, BonusType.TERRAIN_MASTER) <= 0) return;
        if (!player.onGround()) return;
        // Uses the block the game reads for movement friction under the player, not simply the
        // block at the feet.
        var below = player.level().getBlockState(player.getBlockPosBelowThatAffectsMyMovement());
        // 这些地形需要补偿速度：冰系 / 灵魂沙
        double factor;
        var block = below.getBlock();
        // All four ice variants share one correction factor. Soul sand has its own, and any other
        // block leaves motion unchanged.
        if (block == Blocks.ICE
            || block == Blocks.PACKED_ICE
            || block == Blocks.BLUE_ICE
            || block == Blocks.FROSTED_ICE) {
            factor = EnhancementUtil.TERRAIN_MASTER_ICE_CORRECTION;
        } else if (block == Blocks.SOUL_SAND) {
            factor = EnhancementUtil.TERRAIN_MASTER_SOUL_SAND_CORRECTION;
        } else {
            return;
        }
        var m = player.getDeltaMovement();
        // Horizontal motion is rescaled on every grounded tick, and vertical motion is untouched.
        // Setting hurtMarked sends the new motion to the client.
        player.setDeltaMovement(m.x * factor, m.y, m.z * factor);
        player.hurtMarked = true;
    }

    // ---- Flash Dash ----
    private void handleFlashDash(Player player, ItemStack legs, boolean jumpPressedNow) {
        // The dash needs the leg bonus, a fresh jump press and the player being airborne, so it
        // fires on a jump pressed mid-air.
        if (EnhancementUtil.getBonusLevel(legs, BonusType.FLASH_DASH) <= 0) return;
        if (!jumpPressedNow) return;
        // 空中触发，地面不触发
        if (player.onGround()) return;
        long now = player.level().getGameTime();
        // 冷却判定
        if (now < player.getData(ModAttachments.FLASH_DASH_COOLDOWN_UNTIL)) return;
        // 必须有足够的饥饿
        if (player.getFoodData().getFoodLevel() <= 0) return;
        // 前方向量 (仅水平视角)
        var look = player.getLookAngle();
        double lx = look.x;
        double lz = look.z;
        // Normalizes the flat look direction. For example, a look of x=0.3, z=0.4 has length 0.5
        // and becomes (0.6, 0.8). Looking straight up or down gives zero, so the dash then halts
        // horizontal motion.
        double len = Math.sqrt(lx*lx + lz*lz);
        if (len > 0.0001) {
            lx /= len; lz /= len;
        } else { lx = 0; lz = 0; }
        var m = player.getDeltaMovement();
        // 覆盖 x/z 保持当前 y（不额外叠加）
        player.setDeltaMovement(lx * EnhancementUtil.FLASH_DASH_VELOCITY, m.y, lz * EnhancementUtil.FLASH_DASH_VELOCITY);
        player.hurtMarked = true;
        // 扣除饥饿
        player.getFoodData().setFoodLevel(player.getFoodData().getFoodLevel() - (int)EnhancementUtil.FLASH_DASH_HUNGER_DRAIN);
        // The cooldown end is set relative to the current game time, so the next dash is possible
        // FLASH_DASH_COOLDOWN_TICKS later.
        player.setData(ModAttachments.FLASH_DASH_COOLDOWN_UNTIL, (int)now + EnhancementUtil.FLASH_DASH_COOLDOWN_TICKS);
    }

    // =================== 伤害修饰: 闪避 / 坚韧 ===================
    @SubscribeEvent
    public void onLivingDamagePre(LivingDamageEvent.Pre event) {
        if (!(event.getEntity() instanceof Player player)) return;
        if (player.level().isClientSide()) return;
        // Zero or negative damage skips both rolls.
        if (event.getOriginalDamage() <= 0) return;

        // 闪避: 使用 Pre 修改 newDamage
        int evade = EnhancementUtil.getBonusLevel(player.getItemBySlot(EquipmentSlot.LEGS), BonusType.EVASION);
        if (evade > 0) {
            // The chance is a fraction compared with nextDouble in [0, 1) and is capped at
            // EVASION_MAX_PERCENT. For example, 3 levels at 0.05 give a 15% chance.
            double chance = Math.min(EnhancementUtil.EVASION_MAX_PERCENT, evade * EnhancementUtil.EVASION_PERCENT_PER_LEVEL);
            if (player.getRandom().nextDouble() < chance) {
                event.setNewDamage(0f);
                return; // 已完全闪避，其他减免无意义
            }
        }

        // 坚韧: 基于当前 newDamage 进行百分比削减
        int dr = EnhancementUtil.getBonusLevel(player.getItemBySlot(EquipmentSlot.CHEST), BonusType.DAMAGE_REDUCTION);
        if (dr > 0) {
            double pct = Math.min(EnhancementUtil.DAMAGE_REDUCTION_MAX_PERCENT, dr * EnhancementUtil.DAMAGE_REDUCTION_PERCENT_PER_LEVEL);
            if (pct > 0) {
                // Scales whatever newDamage is at this point, after any earlier Pre changes. For
                // example, 10 damage with a 0.2 reduction becomes 8.
                event.setNewDamage(event.getNewDamage() * (float)(1.0 - pct));
            }
        }
    }

    @SubscribeEvent
    public void onLivingDamagePost(LivingDamageEvent.Post event) {
        if (!(event.getEntity() instanceof Player player)) return;
        if (player.level().isClientSide()) return;

        // 反射 (使用最终 newDamage)
        if (event.getSource().is(DamageTypes.THORNS)) return; // 防止递归
        // The causing entity is used, such as an arrow's owner, and self-inflicted damage is
        // excluded.
        if (event.getSource().getEntity() instanceof LivingEntity attacker && attacker != player) {
            int lvl = EnhancementUtil.getBonusLevel(player.getItemBySlot(EquipmentSlot.CHEST), BonusType.REFLECTION);
            if (lvl <= 0) return;
            double chance = Math.min(EnhancementUtil.REFLECTION_MAX_PERCENT, lvl * EnhancementUtil.REFLECTION_PERCENT_PER_LEVEL);
            if (chance <= 0) return;
            if (player.getRandom().nextDouble() < chance) {
                // In the Post phase newDamage is the amount actually dealt. For example, 8 damage
                // with a 0.5 share reflects 4.
                float reflected = event.getNewDamage() * (float) EnhancementUtil.REFLECTION_DAMAGE_PERCENT;
                attacker.hurt(player.damageSources().thorns(player), reflected);
            }
        }
    }

    // =================== 经验掉落事件（怪物掉落） ===================
    @SubscribeEvent
    public void onLivingExperienceDrop(LivingExperienceDropEvent event) {
        // The attacking player is null when no player caused the death, so no bonus applies.
        Player player = event.getAttackingPlayer();
        if (player == null || player.level().isClientSide()) return;
        int level = EnhancementUtil.getBonusLevel(player.getItemBySlot(EquipmentSlot.HEAD), BonusType.EXPERIENCE_BOOST);
        if (level <= 0) return;
        // Bonus = base × bonus level × per-level percent, rounded. For example, base 10, bonus
        // level 2 and 0.1 per level give 12. Small drops can round to no bonus.
        double pct = level * EnhancementUtil.EXPERIENCE_BOOST_PERCENT_PER_LEVEL;
        int base = event.getDroppedExperience();
        int boosted = base + (int)Math.round(base * pct);
        // The drop is only rewritten when rounding produced a real bonus.
        if (boosted != base) event.setDroppedExperience(boosted);
    }

    // =================== 经验拾取事件（地上经验球） ===================
    @SubscribeEvent
    public void onXpPickup(PlayerXpEvent.PickupXp event) {
        Player player = event.getEntity();
        if (player.level().isClientSide()) return;
        int level = EnhancementUtil.getBonusLevel(player.getItemBySlot(EquipmentSlot.HEAD), BonusType.EXPERIENCE_BOOST);
        if (level <= 0) return;
        double pct = level * EnhancementUtil.EXPERIENCE_BOOST_PERCENT_PER_LEVEL;
        var orb = event.getOrb();
        // Gives the bonus beside the orb's value. The orb is left as it is, because a merged orb
        // posts this once for each orb it stands for.
        player.giveExperiencePoints((int)Math.round(orb.value * pct));
    }

    // =================== 重压粉碎: 落地伤害 ===================
    @SubscribeEvent
    public void onFall(LivingFallEvent event) {
        // This handler and the boot handler both listen to LivingFallEvent.
        if (!(event.getEntity() instanceof Player player)) return;
        if (player.level().isClientSide()) return;
        int lvl = EnhancementUtil.getBonusLevel(player.getItemBySlot(EquipmentSlot.FEET), BonusType.HEAVY_STOMP);
        if (lvl <= 0) return;
        // Reads the player's fallDistance field, not the event distance, so other handlers'
        // changes to the event distance do not lower the stomp. For example, a 10-block fall gives
        // 7 before the multiplier.
        float fallDamage = Math.max(0f, player.fallDistance - STOMP_MIN_FALL_DISTANCE);
        if (fallDamage <= 0) return;
        double radius = EnhancementUtil.HEAVY_STOMP_RADIUS;
        float damage = fallDamage * (float) EnhancementUtil.HEAVY_STOMP_DAMAGE_MULTIPLIER;
        // Targets every living entity in the inflated box except the player and except players in
        // creative or spectator mode.
        List<LivingEntity> targets = player.level().getEntitiesOfClass(LivingEntity.class,
                player.getBoundingBox().inflate(radius),
                e -> e != player && e.isAlive() && (!(e instanceof Player p) || (!p.isCreative() && !p.isSpectator())));
        for (LivingEntity target : targets) {
            // A mob-attack source attributes the stomp damage to the player.
            target.hurt(player.damageSources().mobAttack(player), damage);
            // Knockback takes the direction toward the source, so the target is pushed away.
            var dir = player.position().subtract(target.position());
            double len = dir.length();
            // A target at exactly the player's position has no direction and gets no knockback.
            if (len > 0.0001) {
                target.knockback(EnhancementUtil.HEAVY_STOMP_KNOCKBACK, dir.x / len, dir.z / len);
            }
        }
    }
}
