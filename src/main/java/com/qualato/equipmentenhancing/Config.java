/*
 * Declares the mod's server-side tuning knobs as a NeoForge TOML spec and copies them into static
 * fields of EnhancementUtil and into BonusType's per-category pools. Every static field from
 * BUILDER down to SPEC is created in declaration order, and each define call adds one entry at a
 * dotted path whose prefix ("chance", "melee", "pool" and so on) becomes the TOML section. When
 * the mod event bus delivers a Loading or Reloading event, bake reads each value once and assigns
 * it, so other code sees new numbers only after bake has run. The bonus pools are lists of names
 * that are checked per element by isValidBonusName and turned into BonusType values by
 * parseBonusList.
 */
package com.qualato.equipmentenhancing;

import com.qualato.equipmentenhancing.util.BonusType;
import com.qualato.equipmentenhancing.util.EnhancementUtil;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.event.config.ModConfigEvent;
import net.neoforged.neoforge.common.ModConfigSpec;

/**
 * All mod settings live here (NeoForge TOML config).
 * When the config is loaded or reloaded, bake() is called and the values are
 * pushed into the static fields of EnhancementUtil.
 */
@EventBusSubscriber(modid = "equipmentenhancing", bus = EventBusSubscriber.Bus.MOD)
public final class Config {

    /**
     * Shared builder that every define call below appends to; it must be created before any of
     * them, which its position as the first static field guarantees, and it is consumed by build()
     * into SPEC.
     */
    private static final ModConfigSpec.Builder BUILDER = new ModConfigSpec.Builder();

    // ── Chance / cost ───────────────────────────────────────────────────────
    public static final ModConfigSpec.DoubleValue BASE_SUCCESS_CHANCE = BUILDER
            .comment(
                    "Base success rate of the Enhancement Ingot at level 0 (0.90 = 90%).",
                    "Formula: max(MIN_SUCCESS_CHANCE, BASE - level * DROP_PER_LEVEL)")
            .translation("equipmentenhancing.configuration.chance.baseSuccessChance")
            .defineInRange("chance.baseSuccessChance", 0.90, 0.0, 1.0);

    /**
     * By the formula given in the base-chance description, the defaults give 0.90 - 10 * 0.05 =
     * 0.40 at level 10 and 0.90 - 16 * 0.05 = 0.10 at level 16, where the minimum takes over.
     */
    public static final ModConfigSpec.DoubleValue SUCCESS_CHANCE_DROP_PER_LEVEL = BUILDER
            .comment("Success rate decrease per level (0.05 = -5% each level).")
            .translation("equipmentenhancing.configuration.chance.successChanceDropPerLevel")
            .defineInRange("chance.successChanceDropPerLevel", 0.05, 0.0, 1.0);

    /**
     * Floor for the formula above: with the defaults, level 20 would compute 0.90 - 1.00 = -0.10,
     * which the max() in the stated formula lifts back to 0.10.
     */
    public static final ModConfigSpec.DoubleValue MIN_SUCCESS_CHANCE = BUILDER
            .comment("Lower bound of the success rate (0.10 = minimum 10%).")
            .translation("equipmentenhancing.configuration.chance.minSuccessChance")
            .defineInRange("chance.minSuccessChance", 0.10, 0.0, 1.0);

    /**
     * bake copies this into EnhancementUtil.ANVIL_COST_LEVELS, not a field named after XP cost, so
     * searching EnhancementUtil for this name will not find where it is used.
     */
    public static final ModConfigSpec.IntValue XP_COST_LEVELS = BUILDER
            .comment("Experience levels consumed per enhance attempt (0 = free, no XP cost, max 10).")
            .translation("equipmentenhancing.configuration.chance.xpCostLevels")
            .defineInRange("chance.xpCostLevels", 1, 0, 10);

    /**
     * Limited to 0.0 through 1.0, so it is read as a probability; its description says a failed
     * attempt that is not destroyed loses levels instead, as set by the next entry.
     */
    public static final ModConfigSpec.DoubleValue DESTROY_CHANCE_ON_FAIL = BUILDER
            .comment(
                    "Chance the item is DESTROYED outright when enhance FAILS (0.10 = 10%).",
                    "The remaining fail chance (without destruction) = level decreases.")
            .translation("equipmentenhancing.configuration.chance.destroyChanceOnFail")
            .defineInRange("chance.destroyChanceOnFail", 0.10, 0.0, 1.0);

    /**
     * No upper bound beyond Integer.MAX_VALUE; its description places the clamp to the tier floor
     * elsewhere, so a large value here is not limited by this spec.
     */
    public static final ModConfigSpec.IntValue DOWNGRADE_LEVELS_ON_FAIL = BUILDER
            .comment(
                    "How many enhancement levels are lost when enhance FAILS (without destruction).",
                    "The final level is clamped so it never drops below the current tier's floor (Phase 8).")
            .translation("equipmentenhancing.configuration.chance.downgradeLevelsOnFail")
            .defineInRange("chance.downgradeLevelsOnFail", 1, 0, Integer.MAX_VALUE);

    // ── Fixed bonus per level ────────────────────────────────────────────────
    public static final ModConfigSpec.DoubleValue DAMAGE_BONUS_PER_LEVEL = BUILDER
            .comment("Flat attack damage per level for melee weapons (0.3 = +0.3 DMG/level).")
            .translation("equipmentenhancing.configuration.fixedBonus.damagePerLevel")
            .defineInRange("fixedBonus.damagePerLevel", 0.3, 0.0, 1000.0);

    /**
     * Integer, unlike the other fixed bonuses, because durability is a whole-number count; the
     * default adds 10 per level, so level 5 would add 50.
     */
    public static final ModConfigSpec.IntValue DURABILITY_PER_LEVEL = BUILDER
            .comment("Extra durability per level for ALL equipment (10 = +10 dur/level).")
            .translation("equipmentenhancing.configuration.fixedBonus.durabilityPerLevel")
            .defineInRange("fixedBonus.durabilityPerLevel", 10, 0, Integer.MAX_VALUE);

    /**
     * Armor and toughness per level below both default to 0.1 and are capped at 1000.0 by the
     * spec, which limits what a config edit can set, not the total an item reaches.
     */
    public static final ModConfigSpec.DoubleValue ARMOR_BONUS_PER_LEVEL = BUILDER
            .comment("generic.armor bonus per level for ALL armor (0.1 = +0.1 armor/level).")
            .translation("equipmentenhancing.configuration.fixedBonus.armorPerLevel")
            .defineInRange("fixedBonus.armorPerLevel", 0.1, 0.0, 1000.0);

    /**
     * Copied to its own EnhancementUtil field in bake, independent of the armor value above.
     */
    public static final ModConfigSpec.DoubleValue ARMOR_TOUGHNESS_BONUS_PER_LEVEL = BUILDER
            .comment("generic.armor_toughness bonus per level for ALL armor.")
            .translation("equipmentenhancing.configuration.fixedBonus.armorToughnessPerLevel")
            .defineInRange("fixedBonus.armorToughnessPerLevel", 0.1, 0.0, 1000.0);

    // ── Rare-chance ──────────────────────────────────────────────────────────
    public static final ModConfigSpec.DoubleValue INFINITE_DURABILITY_CHANCE = BUILDER
            .comment("Chance of Infinite Durability (minecraft:unbreakable) on a successful enhance (0.02 = 2%).")
            .translation("equipmentenhancing.configuration.rareChance.infiniteDurability")
            .defineInRange("rareChance.infiniteDurability", 0.02, 0.0, 1.0);

    /**
     * Integer level gate paired with the chance above; at the default of 30 the chance has no
     * effect on items below that level, per the description.
     */
    public static final ModConfigSpec.IntValue INFINITE_DURABILITY_MIN_LEVEL = BUILDER
            .comment("Minimum equipment level before Infinite Durability can be rolled.")
            .translation("equipmentenhancing.configuration.rareChance.infiniteDurabilityMinLevel")
            .defineInRange("rareChance.infiniteDurabilityMinLevel", 30, 0, Integer.MAX_VALUE);

    /**
     * Separate probability from the Dragon Wings one below; both default to 0.05 and each is
     * bounded 0.0 to 1.0 on its own, with nothing here tying their sum.
     */
    public static final ModConfigSpec.DoubleValue RARE_ABILITY_CHANCE = BUILDER
            .comment("Chance of a rare ability (other than Dragon Wings) on a successful enhance (0.05 = 5%).")
            .translation("equipmentenhancing.configuration.rareChance.rareAbility")
            .defineInRange("rareChance.rareAbility", 0.05, 0.0, 1.0);

    /**
     * Copied to EnhancementUtil.DRAGON_WINGS_CHANCE on its own line in bake, so changing it leaves
     * RARE_ABILITY_CHANCE untouched.
     */
    public static final ModConfigSpec.DoubleValue DRAGON_WINGS_CHANCE = BUILDER
            .comment("Chance of Dragon Wings (rare chestplate) on a successful enhance (0.05 = 5%).")
            .translation("equipmentenhancing.configuration.rareChance.dragonWings")
            .defineInRange("rareChance.dragonWings", 0.05, 0.0, 1.0);

    // ── Melee bonus ──────────────────────────────────────────────────────────
    public static final ModConfigSpec.DoubleValue LIFE_STEAL_PERCENT_PER_LEVEL = BUILDER
            .comment("Life Steal: percent of damage dealt healed to the attacker per level (0.05 = 5%).")
            .translation("equipmentenhancing.configuration.melee.lifeStealPercentPerLevel")
            .defineInRange("melee.lifeStealPercentPerLevel", 0.05, 0.0, 100.0);

    /**
     * Like life steal, the per-level percent is stored as a fraction (0.10 = 10%) yet the upper
     * bound is 100.0, so values above 1.0 are accepted by the spec.
     */
    public static final ModConfigSpec.DoubleValue CRIT_CHANCE_PERCENT_PER_LEVEL = BUILDER
            .comment("Crit Chance: percent chance to crit per level (0.10 = 10%).")
            .translation("equipmentenhancing.configuration.melee.critChancePercentPerLevel")
            .defineInRange("melee.critChancePercentPerLevel", 0.10, 0.0, 100.0);

    /**
     * The lower bound of 1.0, unlike the 0.0 floor used elsewhere, keeps a configured crit
     * multiplier from ever being below x1.
     */
    public static final ModConfigSpec.DoubleValue CRIT_MULTIPLIER = BUILDER
            .comment("Crit Multiplier: damage multiplier when a crit happens (1.5 = x1.5).")
            .translation("equipmentenhancing.configuration.melee.critMultiplier")
            .defineInRange("melee.critMultiplier", 1.5, 1.0, 100.0);

    /**
     * Knockback strength per level, stored as a plain double and copied unchanged by bake.
     */
    public static final ModConfigSpec.DoubleValue KNOCKBACK_EXTRA_PER_LEVEL = BUILDER
            .comment("Knockback: extra knockback strength per level (0.4).")
            .translation("equipmentenhancing.configuration.melee.knockbackExtraPerLevel")
            .defineInRange("melee.knockbackExtraPerLevel", 0.40, 0.0, 100.0);

    /**
     * Measured in ticks, at the 20 per second implied by its description; at the default of 40,
     * level 3 would give 120 ticks, or 6 seconds.
     */
    public static final ModConfigSpec.IntValue CRIPPLE_DURATION_TICKS_PER_LEVEL = BUILDER
            .comment("Cripple: Slowness duration in ticks per level (40 ticks = 2 seconds).")
            .translation("equipmentenhancing.configuration.melee.crippleDurationTicksPerLevel")
            .defineInRange("melee.crippleDurationTicksPerLevel", 40, 0, Integer.MAX_VALUE);

    /**
     * Amplifiers count from zero, so the default 4 is the fifth Slowness tier, as the description
     * notes; the spec allows 0 to 255.
     */
    public static final ModConfigSpec.IntValue CRIPPLE_MAX_AMPLIFIER = BUILDER
            .comment("Cripple: maximum Slowness amplifier (4 = Slowness V).")
            .translation("equipmentenhancing.configuration.melee.crippleMaxAmplifier")
            .defineInRange("melee.crippleMaxAmplifier", 4, 0, 255);

    /**
     * Seconds, not ticks, unlike the cripple duration above, so the two time settings use
     * different units.
     */
    public static final ModConfigSpec.IntValue FIRE_EFFECT_SECONDS_PER_LEVEL = BUILDER
            .comment("Fire Effect: burn duration in seconds per level.")
            .translation("equipmentenhancing.configuration.melee.fireEffectSecondsPerLevel")
            .defineInRange("melee.fireEffectSecondsPerLevel", 2, 0, Integer.MAX_VALUE);

    /**
     * Cap for the per-level burn time: with the defaults of 2 per level and 8 maximum, level 4
     * already reaches the cap.
     */
    public static final ModConfigSpec.IntValue FIRE_EFFECT_MAX_SECONDS = BUILDER
            .comment("Fire Effect: maximum burn duration in seconds.")
            .translation("equipmentenhancing.configuration.melee.fireEffectMaxSeconds")
            .defineInRange("melee.fireEffectMaxSeconds", 8, 0, Integer.MAX_VALUE);

    /**
     * The melee setting is LOOTERS (with an s) while the ranged one below is LOOTER; they are
     * separate keys, separate EnhancementUtil fields and separate bonus names in the pools.
     */
    public static final ModConfigSpec.DoubleValue LOOTERS_EXTRA_DROP_CHANCE_PER_LEVEL = BUILDER
            .comment("Looters (melee): chance per level to add 1 duplicate item drop (0.05 = 5%).")
            .translation("equipmentenhancing.configuration.melee.lootersExtraDropChancePerLevel")
            .defineInRange("melee.lootersExtraDropChancePerLevel", 0.05, 0.0, 1.0);

    // ── Ranged bonus ─────────────────────────────────────────────────────────
    public static final ModConfigSpec.IntValue CONTINUOUS_SHOT_EXTRA_ARROWS_PER_LEVEL = BUILDER
            .comment("Continuous Shot: extra arrows per level.")
            .translation("equipmentenhancing.configuration.ranged.continuousShotExtraArrowsPerLevel")
            .defineInRange("ranged.continuousShotExtraArrowsPerLevel", 1, 0, 100);

    /**
     * Upper bound on the extra arrows; with the default 1 per level and cap 5, levels past 5 add
     * nothing more.
     */
    public static final ModConfigSpec.IntValue CONTINUOUS_SHOT_MAX_EXTRA_ARROWS = BUILDER
            .comment("Continuous Shot: extra arrow cap.")
            .translation("equipmentenhancing.configuration.ranged.continuousShotMaxExtraArrows")
            .defineInRange("ranged.continuousShotMaxExtraArrows", 5, 0, 1000);

    /**
     * Zero is allowed, so the spec permits no delay between the extra shots.
     */
    public static final ModConfigSpec.IntValue CONTINUOUS_SHOT_DELAY_TICKS = BUILDER
            .comment("Continuous Shot: delay between shots in ticks.")
            .translation("equipmentenhancing.configuration.ranged.continuousShotDelayTicks")
            .defineInRange("ranged.continuousShotDelayTicks", 3, 0, Integer.MAX_VALUE);

    /**
     * Fraction per level (0.10 = +10%), so by its description level 3 would be +30% arrow speed.
     */
    public static final ModConfigSpec.DoubleValue SPEED_PROJECTILE_VELOCITY_PER_LEVEL = BUILDER
            .comment("Speed Projectile: extra arrow velocity per level (0.1 = +10%).")
            .translation("equipmentenhancing.configuration.ranged.speedProjectileVelocityPerLevel")
            .defineInRange("ranged.speedProjectileVelocityPerLevel", 0.10, 0.0, 100.0);

    /**
     * Ranged counterpart of the melee looters chance above, defaulting to the same 0.05 but read
     * from its own key.
     */
    public static final ModConfigSpec.DoubleValue LOOTER_EXTRA_DROP_CHANCE_PER_LEVEL = BUILDER
            .comment("Looter (ranged): chance per level to add 1 duplicate item drop (0.05 = 5%).")
            .translation("equipmentenhancing.configuration.ranged.looterExtraDropChancePerLevel")
            .defineInRange("ranged.looterExtraDropChancePerLevel", 0.05, 0.0, 1.0);

    /**
     * Minimum of 1 rather than 0, so a config edit cannot set the ricochet search radius to zero
     * blocks.
     */
    public static final ModConfigSpec.IntValue CHAIN_RICOCHET_SEARCH_RADIUS = BUILDER
            .comment("Chain/Ricochet: block radius to search for the nearest target when bouncing.")
            .translation("equipmentenhancing.configuration.ranged.chainRicochetSearchRadius")
            .defineInRange("ranged.chainRicochetSearchRadius", 8, 1, 1000);

    // ── Tool bonus ───────────────────────────────────────────────────────────
    public static final ModConfigSpec.IntValue VEIN_MINER_BASE_CAP = BUILDER
            .comment("Vein Miner: base block cap (without level).")
            .translation("equipmentenhancing.configuration.tools.veinMinerBaseCap")
            .defineInRange("tools.veinMinerBaseCap", 8, 0, Integer.MAX_VALUE);

    /**
     * By the descriptions, the vein cap is base plus level times this, limited by the hard cap:
     * level 5 gives 8 + 5 * 4 = 28 blocks, level 15 gives 8 + 60 = 68, cut to 64.
     */
    public static final ModConfigSpec.IntValue VEIN_MINER_CAP_PER_LEVEL = BUILDER
            .comment("Vein Miner: extra block cap per level.")
            .translation("equipmentenhancing.configuration.tools.veinMinerCapPerLevel")
            .defineInRange("tools.veinMinerCapPerLevel", 4, 0, Integer.MAX_VALUE);

    /**
     * Absolute ceiling for the vein miner count; with the defaults it starts to bind at level 15,
     * as in the example above.
     */
    public static final ModConfigSpec.IntValue VEIN_MINER_HARD_CAP = BUILDER
            .comment("Vein Miner: absolute block cap (hard ceiling).")
            .translation("equipmentenhancing.configuration.tools.veinMinerHardCap")
            .defineInRange("tools.veinMinerHardCap", 64, 0, Integer.MAX_VALUE);

    /**
     * Per item entity, per its description, so a break that drops several entities rolls this
     * chance once for each of them.
     */
    public static final ModConfigSpec.DoubleValue FORTUNE_EXTRA_DROP_CHANCE_PER_LEVEL = BUILDER
            .comment("Fortune (custom): chance per level per item entity to add 1 duplicate (0.20 = 20%).")
            .translation("equipmentenhancing.configuration.tools.fortuneExtraDropChancePerLevel")
            .defineInRange("tools.fortuneExtraDropChancePerLevel", 0.20, 0.0, 1.0);

    /**
     * Fixed cap with no per-level term, unlike the vein miner settings.
     */
    public static final ModConfigSpec.IntValue TREE_CUTTER_MAX_BLOCKS = BUILDER
            .comment("Tree Cutter: block cap destroyed per trigger.")
            .translation("equipmentenhancing.configuration.tools.treeCutterMaxBlocks")
            .defineInRange("tools.treeCutterMaxBlocks", 128, 0, Integer.MAX_VALUE);

    /**
     * Bounded 0.0 to 1.0; with the default 0.05, level 4 would give a 0.20 chance per the
     * per-level description.
     */
    public static final ModConfigSpec.DoubleValue TREASURE_HUNTER_CHANCE_PER_LEVEL = BUILDER
            .comment("Treasure Hunter: bonus drop chance per level (0.05 = 5%).")
            .translation("equipmentenhancing.configuration.tools.treasureHunterChancePerLevel")
            .defineInRange("tools.treasureHunterChancePerLevel", 0.05, 0.0, 1.0);

    /**
     * Count of bonus items per successful roll, scaled by level according to its description;
     * limited to 0 through 1000.
     */
    public static final ModConfigSpec.IntValue TREASURE_HUNTER_DROP_COUNT_PER_LEVEL = BUILDER
            .comment("Treasure Hunter: amount of bonus items dropped on a successful roll (scales per level).")
            .translation("equipmentenhancing.configuration.tools.treasureHunterDropCountPerLevel")
            .defineInRange("tools.treasureHunterDropCountPerLevel", 1, 0, 1000);

    /**
     * The three treasure weights default to 70, 25 and 5, which sum to 100, so under weighted
     * selection each default reads directly as a share out of 100.
     */
    public static final ModConfigSpec.IntValue TREASURE_GOLD_NUGGET_WEIGHT = BUILDER
            .comment("Treasure Hunter: loot weight of Gold Nugget.")
            .translation("equipmentenhancing.configuration.tools.treasureGoldNuggetWeight")
            .defineInRange("tools.treasureGoldNuggetWeight", 70, 0, Integer.MAX_VALUE);

    /**
     * Middle weight of the three; raising it without lowering the others shifts the shares, since
     * they are relative to the sum.
     */
    public static final ModConfigSpec.IntValue TREASURE_EMERALD_WEIGHT = BUILDER
            .comment("Treasure Hunter: loot weight of Emerald.")
            .translation("equipmentenhancing.configuration.tools.treasureEmeraldWeight")
            .defineInRange("tools.treasureEmeraldWeight", 25, 0, Integer.MAX_VALUE);

    /**
     * Smallest default weight; zero is allowed, which would make diamonds unreachable under
     * weighted selection.
     */
    public static final ModConfigSpec.IntValue TREASURE_DIAMOND_WEIGHT = BUILDER
            .comment("Treasure Hunter: loot weight of Diamond.")
            .translation("equipmentenhancing.configuration.tools.treasureDiamondWeight")
            .defineInRange("tools.treasureDiamondWeight", 5, 0, Integer.MAX_VALUE);

    /**
     * Radius r covers a square of side 2r + 1 around the clicked block, so 1 gives 3x3 and 2 gives
     * 5x5.
     */
    public static final ModConfigSpec.IntValue AREA_TILL_RADIUS = BUILDER
            .comment("Area Till: till radius around the clicked block (1 = 3x3).")
            .translation("equipmentenhancing.configuration.tools.areaTillRadius")
            .defineInRange("tools.areaTillRadius", 1, 0, 100);

    // ── Armor utility ────────────────────────────────────────────────────────
    public static final ModConfigSpec.DoubleValue VITALITY_MAX_HEALTH_PER_LEVEL = BUILDER
            .comment("Vitality: bonus generic.max_health per level (2.0 = 1 heart).")
            .translation("equipmentenhancing.configuration.armor.vitalityMaxHealthPerLevel")
            .defineInRange("armor.vitalityMaxHealthPerLevel", 2.0, 0.0, 10000.0);

    /**
     * Unlike most per-level fractions here, this one is capped at 1.0.
     */
    public static final ModConfigSpec.DoubleValue STURDY_KNOCKBACK_RESISTANCE_PER_LEVEL = BUILDER
            .comment("Sturdy: bonus generic.knockback_resistance per level (0.05 = 5%).")
            .translation("equipmentenhancing.configuration.armor.sturdyKnockbackResistancePerLevel")
            .defineInRange("armor.sturdyKnockbackResistancePerLevel", 0.05, 0.0, 1.0);

    /**
     * Per-level speed fraction; together with the cap below, the defaults reach +50% at level 10.
     */
    public static final ModConfigSpec.DoubleValue FAST_WALKER_SPEED_PER_LEVEL = BUILDER
            .comment("Fast Walker (leggings): bonus movement speed per level (0.05 = +5%).")
            .translation("equipmentenhancing.configuration.armor.fastWalkerSpeedPerLevel")
            .defineInRange("armor.fastWalkerSpeedPerLevel", 0.05, 0.0, 100.0);

    /**
     * Ceiling for the per-level speed above, stored as a fraction (0.50 = +50%).
     */
    public static final ModConfigSpec.DoubleValue FAST_WALKER_MAX_SPEED_MULTIPLIER = BUILDER
            .comment("Fast Walker (leggings): speed multiplier cap (+50%).")
            .translation("equipmentenhancing.configuration.armor.fastWalkerMaxSpeedMultiplier")
            .defineInRange("armor.fastWalkerMaxSpeedMultiplier", 0.50, 0.0, 100.0);

    /**
     * Integer reduction per level, paired with the immunity level below; both are copied as ints
     * in bake.
     */
    public static final ModConfigSpec.IntValue FALL_DAMAGE_REDUCTION_PER_LEVEL = BUILDER
            .comment("Reduce Fall Damage (boots): fall damage reduction per level (points).")
            .translation("equipmentenhancing.configuration.armor.fallDamageReductionPerLevel")
            .defineInRange("armor.fallDamageReductionPerLevel", 10, 0, Integer.MAX_VALUE);

    /**
     * Level at which fall damage is removed entirely, per the description, independent of the
     * per-level reduction.
     */
    public static final ModConfigSpec.IntValue FALL_DAMAGE_IMMUNE_LEVEL = BUILDER
            .comment("Reduce Fall Damage (boots): level to be fully immune to fall damage.")
            .translation("equipmentenhancing.configuration.armor.fallDamageImmuneLevel")
            .defineInRange("armor.fallDamageImmuneLevel", 11, 0, Integer.MAX_VALUE);

    /**
     * Minimum 1, so the effect duration can never be configured as zero ticks.
     */
    public static final ModConfigSpec.IntValue ARMOR_EFFECT_REFRESH_TICKS = BUILDER
            .comment(
                    "Night Vision / Hunter Sense (rare helmet): effect duration in ticks while worn",
                    "(400 ticks = 20 seconds). A longer duration prevents the screen effect from flickering.")
            .translation("equipmentenhancing.configuration.armor.effectRefreshTicks")
            .defineInRange("armor.effectRefreshTicks", 400, 1, Integer.MAX_VALUE);

    // ── Armor ability ────────────────────────────────────────────────────────
    public static final ModConfigSpec.DoubleValue EXPERIENCE_BOOST_PERCENT_PER_LEVEL = BUILDER
            .comment("Experience Boost (helmet): +% XP per level (0.05 = 5%).")
            .translation("equipmentenhancing.configuration.armorAbility.experienceBoostPercentPerLevel")
            .defineInRange("armorAbility.experienceBoostPercentPerLevel", 0.05, 0.0, 100.0);

    /**
     * With 0.05 per level and the 0.50 cap below, the reduction stops growing at level 10.
     */
    public static final ModConfigSpec.DoubleValue DAMAGE_REDUCTION_PERCENT_PER_LEVEL = BUILDER
            .comment("Damage Reduction (chestplate): -% damage per level (0.05 = 5%).")
            .translation("equipmentenhancing.configuration.armorAbility.damageReductionPercentPerLevel")
            .defineInRange("armorAbility.damageReductionPercentPerLevel", 0.05, 0.0, 100.0);

    /**
     * Cap on the per-level reduction above; the spec allows up to 100.0, beyond a whole 1.0.
     */
    public static final ModConfigSpec.DoubleValue DAMAGE_REDUCTION_MAX_PERCENT = BUILDER
            .comment("Damage Reduction (chestplate): damage reduction cap (0.50 = 50%).")
            .translation("equipmentenhancing.configuration.armorAbility.damageReductionMaxPercent")
            .defineInRange("armorAbility.damageReductionMaxPercent", 0.50, 0.0, 100.0);

    /**
     * Chance per level, not damage; the amount reflected is set separately by
     * REFLECTION_DAMAGE_PERCENT.
     */
    public static final ModConfigSpec.DoubleValue REFLECTION_PERCENT_PER_LEVEL = BUILDER
            .comment("Reflection/Thorns (chestplate): +% chance to reflect damage per level (0.10 = 10%).")
            .translation("equipmentenhancing.configuration.armorAbility.reflectionPercentPerLevel")
            .defineInRange("armorAbility.reflectionPercentPerLevel", 0.10, 0.0, 100.0);

    /**
     * With the defaults of 0.10 per level and 0.50 cap, the reflect chance is maxed at level 5.
     */
    public static final ModConfigSpec.DoubleValue REFLECTION_MAX_PERCENT = BUILDER
            .comment("Reflection/Thorns (chestplate): reflect chance cap (0.50 = 50%).")
            .translation("equipmentenhancing.configuration.armorAbility.reflectionMaxPercent")
            .defineInRange("armorAbility.reflectionMaxPercent", 0.50, 0.0, 100.0);

    /**
     * Fraction of the incoming damage sent back when a reflection happens; the default 1.0 returns
     * all of it.
     */
    public static final ModConfigSpec.DoubleValue REFLECTION_DAMAGE_PERCENT = BUILDER
            .comment("Reflection/Thorns (chestplate): % of original damage reflected (1.0 = 100%).")
            .translation("equipmentenhancing.configuration.armorAbility.reflectionDamagePercent")
            .defineInRange("armorAbility.reflectionDamagePercent", 1.0, 0.0, 100.0);

    /**
     * Dodge chance per level; the defaults reach the 0.50 cap below at level 10.
     */
    public static final ModConfigSpec.DoubleValue EVASION_PERCENT_PER_LEVEL = BUILDER
            .comment("Evasion (leggings): +% chance to dodge all damage per level (0.05 = 5%).")
            .translation("equipmentenhancing.configuration.armorAbility.evasionPercentPerLevel")
            .defineInRange("armorAbility.evasionPercentPerLevel", 0.05, 0.0, 100.0);

    /**
     * Ceiling for the dodge chance, stored as a fraction.
     */
    public static final ModConfigSpec.DoubleValue EVASION_MAX_PERCENT = BUILDER
            .comment("Evasion (leggings): dodge chance cap (0.50 = 50%).")
            .translation("equipmentenhancing.configuration.armorAbility.evasionMaxPercent")
            .defineInRange("armorAbility.evasionMaxPercent", 0.50, 0.0, 100.0);

    /**
     * Described as an attribute multiplier, so the default 0.05 per level reads as +5% jump
     * strength each level.
     */
    public static final ModConfigSpec.DoubleValue JUMP_BOOST_PERCENT_PER_LEVEL = BUILDER
            .comment("Jump Boost (leggings): +% jump strength per level (attribute multiplier).")
            .translation("equipmentenhancing.configuration.armorAbility.jumpBoostPercentPerLevel")
            .defineInRange("armorAbility.jumpBoostPercentPerLevel", 0.05, 0.0, 100.0);

    /**
     * Step height per level in blocks; with the 1.5 cap below, level 3 reaches the maximum.
     */
    public static final ModConfigSpec.DoubleValue STEP_ASSIST_HEIGHT_PER_LEVEL = BUILDER
            .comment("Step Assist (boots): +step height per level (0.5).")
            .translation("equipmentenhancing.configuration.armorAbility.stepAssistHeightPerLevel")
            .defineInRange("armorAbility.stepAssistHeightPerLevel", 0.5, 0.0, 100.0);

    /**
     * Ceiling in blocks for the per-level step height above.
     */
    public static final ModConfigSpec.DoubleValue STEP_ASSIST_MAX_HEIGHT = BUILDER
            .comment("Step Assist (boots): step height cap (1.5 block).")
            .translation("equipmentenhancing.configuration.armorAbility.stepAssistMaxHeight")
            .defineInRange("armorAbility.stepAssistMaxHeight", 1.5, 0.0, 100.0);

    /**
     * Minimum 1 block, so the glowing radius cannot be set to zero.
     */
    public static final ModConfigSpec.IntValue NIGHT_VISION_HUNTER_RADIUS = BUILDER
            .comment("Night Vision & Hunter Sense (rare helmet): radius (blocks) monsters become glowing.")
            .translation("equipmentenhancing.configuration.armorAbility.nightVisionHunterRadius")
            .defineInRange("armorAbility.nightVisionHunterRadius", 16, 1, 1000);

    // ── Rare ability ─────────────────────────────────────────────────────────
    public static final ModConfigSpec.IntValue FLASH_DASH_COOLDOWN_TICKS = BUILDER
            .comment("Flash Dash (rare leggings): internal cooldown in ticks (100 = 5 seconds).")
            .translation("equipmentenhancing.configuration.rare.flashDashCooldownTicks")
            .defineInRange("rare.flashDashCooldownTicks", 100, 1, Integer.MAX_VALUE);

    /**
     * Stored as a double in the spec but narrowed with floatValue() in bake before it reaches
     * EnhancementUtil.
     */
    public static final ModConfigSpec.DoubleValue FLASH_DASH_HUNGER_DRAIN = BUILDER
            .comment("Flash Dash (rare leggings): food levels drained per dash.")
            .translation("equipmentenhancing.configuration.rare.flashDashHungerDrain")
            .defineInRange("rare.flashDashHungerDrain", 1.0, 0.0, 100.0);

    /**
     * Push strength for the dash, copied unchanged as a double.
     */
    public static final ModConfigSpec.DoubleValue FLASH_DASH_VELOCITY = BUILDER
            .comment("Flash Dash (rare leggings): air push strength.")
            .translation("equipmentenhancing.configuration.rare.flashDashVelocity")
            .defineInRange("rare.flashDashVelocity", 1.0, 0.0, 100.0);

    /**
     * AoE radius in blocks; the spec allows 0.0, which describes a zero-size area.
     */
    public static final ModConfigSpec.DoubleValue HEAVY_STOMP_RADIUS = BUILDER
            .comment("Heavy Stomp (rare boots): AoE radius in blocks.")
            .translation("equipmentenhancing.configuration.rare.heavyStompRadius")
            .defineInRange("rare.heavyStompRadius", 3.0, 0.0, 1000.0);

    /**
     * Multiplier applied to fall distance according to its description, so with 0.5 a 10-block
     * fall would give 5 damage.
     */
    public static final ModConfigSpec.DoubleValue HEAVY_STOMP_DAMAGE_MULTIPLIER = BUILDER
            .comment("Heavy Stomp (rare boots): damage multiplier based on fall distance.")
            .translation("equipmentenhancing.configuration.rare.heavyStompDamageMultiplier")
            .defineInRange("rare.heavyStompDamageMultiplier", 0.5, 0.0, 100.0);

    /**
     * Knockback for entities caught by the stomp, separate from the melee knockback setting.
     */
    public static final ModConfigSpec.DoubleValue HEAVY_STOMP_KNOCKBACK = BUILDER
            .comment("Heavy Stomp (rare boots): knockback strength applied to nearby entities.")
            .translation("equipmentenhancing.configuration.rare.heavyStompKnockback")
            .defineInRange("rare.heavyStompKnockback", 1.5, 0.0, 100.0);

    // ── Elytra section (elytra, terrain master, hover) ──────────────────────
    public static final ModConfigSpec.DoubleValue ELYTRA_VELOCITY_PER_LEVEL = BUILDER
            .comment("Elytra: horizontal velocity boost per level while gliding (0.05 = +5%).")
            .translation("equipmentenhancing.configuration.elytra.velocityPerLevel")
            .defineInRange("elytra.velocityPerLevel", 0.05, 0.0, 100.0);

    /**
     * The description of the base speed below uses this as the per-level term in its cap formula.
     */
    public static final ModConfigSpec.DoubleValue ELYTRA_EXTRA_THRUST_PER_LEVEL = BUILDER
            .comment("Elytra: extra horizontal thrust per level.")
            .translation("equipmentenhancing.configuration.elytra.extraThrustPerLevel")
            .defineInRange("elytra.extraThrustPerLevel", 0.02, 0.0, 100.0);

    /**
     * Cap formula from its description: base * (1 + level * thrust), so with defaults level 10
     * gives 2.0 * (1 + 10 * 0.02) = 2.4.
     */
    public static final ModConfigSpec.DoubleValue ELYTRA_MAX_SPEED_BASE = BUILDER
            .comment("Elytra: base horizontal speed (cap = base * (1 + level * thrust)).")
            .translation("equipmentenhancing.configuration.elytra.maxSpeedBase")
            .defineInRange("elytra.maxSpeedBase", 2.0, 0.0, 1000.0);

    /**
     * The default 0.612 is the quotient 0.6 / 0.98 named in the description, rounded to three
     * places.
     */
    public static final ModConfigSpec.DoubleValue TERRAIN_MASTER_ICE_CORRECTION = BUILDER
            .comment("Terrain Master (boots): velocity correction on ice (0.6 / 0.98).")
            .translation("equipmentenhancing.configuration.elytra.terrainMasterIceCorrection")
            .defineInRange("elytra.terrainMasterIceCorrection", 0.612, 0.0, 100.0);

    /**
     * The default 1.5 equals 0.6 / 0.4 exactly, the ratio named in the description.
     */
    public static final ModConfigSpec.DoubleValue TERRAIN_MASTER_SOUL_SAND_CORRECTION = BUILDER
            .comment("Terrain Master (boots): velocity correction on soul sand (0.6 / 0.4).")
            .translation("equipmentenhancing.configuration.elytra.terrainMasterSoulSandCorrection")
            .defineInRange("elytra.terrainMasterSoulSandCorrection", 1.5, 0.0, 100.0);

    /**
     * Minimum 1 tick here and on the max interval, so neither can be configured as zero.
     */
    public static final ModConfigSpec.IntValue HOVER_BASE_HUNGER_INTERVAL_TICKS = BUILDER
            .comment("Hover: base hunger drain interval (ticks) at level 1.")
            .translation("equipmentenhancing.configuration.elytra.hoverBaseHungerIntervalTicks")
            .defineInRange("elytra.hoverBaseHungerIntervalTicks", 20, 1, Integer.MAX_VALUE);

    /**
     * Added interval per level; with defaults it takes eight steps of 5 ticks to go from 20 to the
     * 60-tick maximum.
     */
    public static final ModConfigSpec.IntValue HOVER_HUNGER_INTERVAL_STEP_TICKS = BUILDER
            .comment("Hover: extra interval per level (gets more efficient).")
            .translation("equipmentenhancing.configuration.elytra.hoverHungerIntervalStepTicks")
            .defineInRange("elytra.hoverHungerIntervalStepTicks", 5, 0, Integer.MAX_VALUE);

    /**
     * Upper bound for the growing hunger interval; the spec does not require it to be at least the
     * base interval.
     */
    public static final ModConfigSpec.IntValue HOVER_MAX_HUNGER_INTERVAL_TICKS = BUILDER
            .comment("Hover: maximum hunger drain interval (ticks).")
            .translation("equipmentenhancing.configuration.elytra.hoverMaxHungerIntervalTicks")
            .defineInRange("elytra.hoverMaxHungerIntervalTicks", 60, 1, Integer.MAX_VALUE);

    /**
     * Narrowed to float in bake, like the Flash Dash hunger drain.
     */
    public static final ModConfigSpec.DoubleValue HOVER_HUNGER_DRAIN = BUILDER
            .comment("Hover: food levels drained each interval.")
            .translation("equipmentenhancing.configuration.elytra.hoverHungerDrain")
            .defineInRange("elytra.hoverHungerDrain", 1.0, 0.0, 100.0);

    // ── Bonus pools per category ─────────────────────────────────────────────
    public static final ModConfigSpec.ConfigValue<List<? extends String>> POOL_MELEE_WEAPON = BUILDER
            .comment(
                    "Bonus pool for the Melee Weapon category (sword/trident/mace).",
                    "Valid bonus names: see the BonusType enum (e.g. looters, knockback, life_steal, cripple, fire_effect, crit_chance).")
            .translation("equipmentenhancing.configuration.pool.meleeWeapon")
            .defineListAllowEmpty("pool.meleeWeapon", List.of("looters", "knockback", "life_steal", "cripple", "fire_effect", "crit_chance"), () -> "", Config::isValidBonusName);

    /**
     * Like every pool, an empty list is accepted, each element must pass isValidBonusName, and the
     * supplier gives the starting value for a newly added entry.
     */
    public static final ModConfigSpec.ConfigValue<List<? extends String>> POOL_RANGED_WEAPON = BUILDER
            .comment("Bonus pool for the Ranged Weapon category (bow/crossbow).")
            .translation("equipmentenhancing.configuration.pool.rangedWeapon")
            .defineListAllowEmpty("pool.rangedWeapon", List.of("continuous_shot", "speed_projectile", "fire_effect", "looter", "infinite_ammo", "chain_effect"), () -> "", Config::isValidBonusName);

    /**
     * Pickaxe pool is independent of the shovel pool below, even though both list treasure_hunter
     * by default.
     */
    public static final ModConfigSpec.ConfigValue<List<? extends String>> POOL_PICKAXE = BUILDER
            .comment("Bonus pool for the Pickaxe category.")
            .translation("equipmentenhancing.configuration.pool.pickaxe")
            .defineListAllowEmpty("pool.pickaxe", List.of("treasure_hunter", "vein_miner", "fortune", "auto_smelt"), () -> "", Config::isValidBonusName);

    /**
     * Single-entry default; clearing it leaves shovels with an empty pool.
     */
    public static final ModConfigSpec.ConfigValue<List<? extends String>> POOL_SHOVEL = BUILDER
            .comment("Bonus pool for the Shovel category.")
            .translation("equipmentenhancing.configuration.pool.shovel")
            .defineListAllowEmpty("pool.shovel", List.of("treasure_hunter"), () -> "", Config::isValidBonusName);

    /**
     * Hoe pool; area_till uses AREA_TILL_RADIUS from the tools section.
     */
    public static final ModConfigSpec.ConfigValue<List<? extends String>> POOL_HOE = BUILDER
            .comment("Bonus pool for the Hoe category.")
            .translation("equipmentenhancing.configuration.pool.hoe")
            .defineListAllowEmpty("pool.hoe", List.of("area_till"), () -> "", Config::isValidBonusName);

    /**
     * Its default repeats the six melee names plus tree_cutter, but it is a separate list, so
     * edits to the melee pool do not carry over.
     */
    public static final ModConfigSpec.ConfigValue<List<? extends String>> POOL_AXE = BUILDER
            .comment("Bonus pool for the Axe category (melee + tree_cutter).")
            .translation("equipmentenhancing.configuration.pool.axe")
            .defineListAllowEmpty("pool.axe", List.of("looters", "knockback", "life_steal", "cripple", "fire_effect", "crit_chance", "tree_cutter"), () -> "", Config::isValidBonusName);

    /**
     * Each armor pool starts with vitality and sturdy and then adds slot-specific names.
     */
    public static final ModConfigSpec.ConfigValue<List<? extends String>> POOL_HEAD_ARMOR = BUILDER
            .comment("Bonus pool for the Helmet category (generic armor + experience_boost).")
            .translation("equipmentenhancing.configuration.pool.headArmor")
            .defineListAllowEmpty("pool.headArmor", List.of("vitality", "sturdy", "experience_boost"), () -> "", Config::isValidBonusName);

    /**
     * Chest pool; its defaults pair the shared armor bonuses with damage_reduction and reflection.
     */
    public static final ModConfigSpec.ConfigValue<List<? extends String>> POOL_CHEST_ARMOR = BUILDER
            .comment("Bonus pool for the Chestplate category (generic armor + damage_reduction/reflection).")
            .translation("equipmentenhancing.configuration.pool.chestArmor")
            .defineListAllowEmpty("pool.chestArmor", List.of("vitality", "sturdy", "damage_reduction", "reflection"), () -> "", Config::isValidBonusName);

    /**
     * Leg pool; defaults add evasion and jump_boost.
     */
    public static final ModConfigSpec.ConfigValue<List<? extends String>> POOL_LEG_ARMOR = BUILDER
            .comment("Bonus pool for the Leggings category (generic armor + evasion/jump_boost).")
            .translation("equipmentenhancing.configuration.pool.legArmor")
            .defineListAllowEmpty("pool.legArmor", List.of("vitality", "sturdy", "evasion", "jump_boost"), () -> "", Config::isValidBonusName);

    /**
     * Boot pool; defaults add step_assist and terrain_master.
     */
    public static final ModConfigSpec.ConfigValue<List<? extends String>> POOL_FOOT_ARMOR = BUILDER
            .comment("Bonus pool for the Boots category (generic armor + step_assist/terrain_master).")
            .translation("equipmentenhancing.configuration.pool.footArmor")
            .defineListAllowEmpty("pool.footArmor", List.of("vitality", "sturdy", "step_assist", "terrain_master"), () -> "", Config::isValidBonusName);

    /**
     * Built after every define call because static initializers run in textual order; a setting
     * declared below this line would be missing from SPEC. Package-private, so it is reachable
     * from this package only.
     */
    static final ModConfigSpec SPEC = BUILDER.build();

    /**
     * Private constructor: the class holds only static state and is never instantiated.
     */
    private Config() {}

    /**
     * Receives the mod-bus event fired when a config is first loaded; the event's config is not
     * inspected, so bake runs for any such event reaching this subscriber.
     */
    @SubscribeEvent
    public static void onLoad(final ModConfigEvent.Loading event) {
        // Same path as reload, so start-up and later edits leave EnhancementUtil in the same state
        // for the same file.
        bake();
    }

    /**
     * Fired when a loaded config changes on disk or is synced; without it, edits made while the
     * game runs would not reach EnhancementUtil.
     */
    @SubscribeEvent
    public static void onReload(final ModConfigEvent.Reloading event) {
        // Reassigns every field again rather than only changed ones, so bake is safe to repeat.
        bake();
    }

    /**
     * Push all config values into EnhancementUtil.
     * Called when the config is loaded or reloaded.
     */
    public static void bake() {
        // Each get() returns the value held in the spec and is unboxed into the static field;
        // until bake first runs, these fields keep whatever EnhancementUtil initializes them to.
        EnhancementUtil.BASE_SUCCESS_CHANCE       = BASE_SUCCESS_CHANCE.get();
        EnhancementUtil.SUCCESS_CHANCE_DROP_PER_LEVEL = SUCCESS_CHANCE_DROP_PER_LEVEL.get();
        EnhancementUtil.MIN_SUCCESS_CHANCE        = MIN_SUCCESS_CHANCE.get();
        EnhancementUtil.DESTROY_CHANCE_ON_FAIL    = DESTROY_CHANCE_ON_FAIL.get();
        EnhancementUtil.DOWNGRADE_LEVELS_ON_FAIL  = DOWNGRADE_LEVELS_ON_FAIL.get();
        // Name mismatch: the XP cost setting lands in ANVIL_COST_LEVELS.
        EnhancementUtil.ANVIL_COST_LEVELS         = XP_COST_LEVELS.get();

        // Fixed per-level bonuses follow, in the same grouping as the spec sections above.
        EnhancementUtil.DAMAGE_BONUS_PER_LEVEL           = DAMAGE_BONUS_PER_LEVEL.get();
        EnhancementUtil.DURABILITY_PER_LEVEL             = DURABILITY_PER_LEVEL.get();
        EnhancementUtil.ARMOR_BONUS_PER_LEVEL            = ARMOR_BONUS_PER_LEVEL.get();
        EnhancementUtil.ARMOR_TOUGHNESS_BONUS_PER_LEVEL  = ARMOR_TOUGHNESS_BONUS_PER_LEVEL.get();

        // Rare-chance values; the level gate is an int while the three chances are doubles.
        EnhancementUtil.INFINITE_DURABILITY_CHANCE    = INFINITE_DURABILITY_CHANCE.get();
        EnhancementUtil.INFINITE_DURABILITY_MIN_LEVEL = INFINITE_DURABILITY_MIN_LEVEL.get();
        EnhancementUtil.RARE_ABILITY_CHANCE           = RARE_ABILITY_CHANCE.get();
        EnhancementUtil.DRAGON_WINGS_CHANCE           = DRAGON_WINGS_CHANCE.get();

        // Melee group; note the LOOTERS field at the end of this block versus LOOTER in the ranged
        // block below.
        EnhancementUtil.LIFE_STEAL_PERCENT_PER_LEVEL              = LIFE_STEAL_PERCENT_PER_LEVEL.get();
        EnhancementUtil.CRIT_CHANCE_PERCENT_PER_LEVEL             = CRIT_CHANCE_PERCENT_PER_LEVEL.get();
        EnhancementUtil.CRIT_MULTIPLIER                           = CRIT_MULTIPLIER.get();
        EnhancementUtil.KNOCKBACK_EXTRA_PER_LEVEL                 = KNOCKBACK_EXTRA_PER_LEVEL.get();
        EnhancementUtil.CRIPPLE_DURATION_TICKS_PER_LEVEL          = CRIPPLE_DURATION_TICKS_PER_LEVEL.get();
        EnhancementUtil.CRIPPLE_MAX_AMPLIFIER                     = CRIPPLE_MAX_AMPLIFIER.get();
        EnhancementUtil.FIRE_EFFECT_SECONDS_PER_LEVEL             = FIRE_EFFECT_SECONDS_PER_LEVEL.get();
        EnhancementUtil.FIRE_EFFECT_MAX_SECONDS                   = FIRE_EFFECT_MAX_SECONDS.get();
        EnhancementUtil.LOOTERS_EXTRA_DROP_CHANCE_PER_LEVEL       = LOOTERS_EXTRA_DROP_CHANCE_PER_LEVEL.get();

        // Ranged group, including the one-letter-different LOOTER chance.
        EnhancementUtil.CONTINUOUS_SHOT_EXTRA_ARROWS_PER_LEVEL    = CONTINUOUS_SHOT_EXTRA_ARROWS_PER_LEVEL.get();
        EnhancementUtil.CONTINUOUS_SHOT_MAX_EXTRA_ARROWS          = CONTINUOUS_SHOT_MAX_EXTRA_ARROWS.get();
        EnhancementUtil.CONTINUOUS_SHOT_DELAY_TICKS               = CONTINUOUS_SHOT_DELAY_TICKS.get();
        EnhancementUtil.SPEED_PROJECTILE_VELOCITY_PER_LEVEL       = SPEED_PROJECTILE_VELOCITY_PER_LEVEL.get();
        EnhancementUtil.LOOTER_EXTRA_DROP_CHANCE_PER_LEVEL        = LOOTER_EXTRA_DROP_CHANCE_PER_LEVEL.get();
        EnhancementUtil.CHAIN_RICOCHET_SEARCH_RADIUS              = CHAIN_RICOCHET_SEARCH_RADIUS.get();

        // Vein miner base, per-level and hard caps are copied separately, leaving any combining to
        // EnhancementUtil.
        EnhancementUtil.VEIN_MINER_BASE_CAP                       = VEIN_MINER_BASE_CAP.get();
        EnhancementUtil.VEIN_MINER_CAP_PER_LEVEL                  = VEIN_MINER_CAP_PER_LEVEL.get();
        EnhancementUtil.VEIN_MINER_HARD_CAP                       = VEIN_MINER_HARD_CAP.get();
        EnhancementUtil.FORTUNE_EXTRA_DROP_CHANCE_PER_LEVEL      = FORTUNE_EXTRA_DROP_CHANCE_PER_LEVEL.get();
        EnhancementUtil.TREE_CUTTER_MAX_BLOCKS                    = TREE_CUTTER_MAX_BLOCKS.get();

        // Treasure Hunter chance, count and the three loot weights.
        EnhancementUtil.TREASURE_HUNTER_CHANCE_PER_LEVEL          = TREASURE_HUNTER_CHANCE_PER_LEVEL.get();
        EnhancementUtil.TREASURE_HUNTER_DROP_COUNT_PER_LEVEL      = TREASURE_HUNTER_DROP_COUNT_PER_LEVEL.get();
        EnhancementUtil.TREASURE_GOLD_NUGGET_WEIGHT               = TREASURE_GOLD_NUGGET_WEIGHT.get();
        EnhancementUtil.TREASURE_EMERALD_WEIGHT                   = TREASURE_EMERALD_WEIGHT.get();
        EnhancementUtil.TREASURE_DIAMOND_WEIGHT                   = TREASURE_DIAMOND_WEIGHT.get();
        EnhancementUtil.AREA_TILL_RADIUS                         = AREA_TILL_RADIUS.get();

        // Armor utility values; ARMOR_EFFECT_REFRESH_TICKS arrives with the minimum of 1 already
        // enforced by the spec.
        EnhancementUtil.VITALITY_MAX_HEALTH_PER_LEVEL             = VITALITY_MAX_HEALTH_PER_LEVEL.get();
        EnhancementUtil.STURDY_KNOCKBACK_RESISTANCE_PER_LEVEL     = STURDY_KNOCKBACK_RESISTANCE_PER_LEVEL.get();
        EnhancementUtil.FAST_WALKER_SPEED_PER_LEVEL               = FAST_WALKER_SPEED_PER_LEVEL.get();
        EnhancementUtil.FAST_WALKER_MAX_SPEED_MULTIPLIER          = FAST_WALKER_MAX_SPEED_MULTIPLIER.get();
        EnhancementUtil.FALL_DAMAGE_REDUCTION_PER_LEVEL           = FALL_DAMAGE_REDUCTION_PER_LEVEL.get();
        EnhancementUtil.FALL_DAMAGE_IMMUNE_LEVEL                  = FALL_DAMAGE_IMMUNE_LEVEL.get();
        EnhancementUtil.ARMOR_EFFECT_REFRESH_TICKS                = ARMOR_EFFECT_REFRESH_TICKS.get();

        // Armor ability values with their caps copied beside each per-level rate.
        EnhancementUtil.EXPERIENCE_BOOST_PERCENT_PER_LEVEL        = EXPERIENCE_BOOST_PERCENT_PER_LEVEL.get();
        EnhancementUtil.DAMAGE_REDUCTION_PERCENT_PER_LEVEL       = DAMAGE_REDUCTION_PERCENT_PER_LEVEL.get();
        EnhancementUtil.DAMAGE_REDUCTION_MAX_PERCENT             = DAMAGE_REDUCTION_MAX_PERCENT.get();
        EnhancementUtil.REFLECTION_PERCENT_PER_LEVEL              = REFLECTION_PERCENT_PER_LEVEL.get();
        EnhancementUtil.REFLECTION_MAX_PERCENT                   = REFLECTION_MAX_PERCENT.get();
        EnhancementUtil.REFLECTION_DAMAGE_PERCENT                = REFLECTION_DAMAGE_PERCENT.get();
        EnhancementUtil.EVASION_PERCENT_PER_LEVEL                 = EVASION_PERCENT_PER_LEVEL.get();
        EnhancementUtil.EVASION_MAX_PERCENT                       = EVASION_MAX_PERCENT.get();
        EnhancementUtil.JUMP_BOOST_PERCENT_PER_LEVEL             = JUMP_BOOST_PERCENT_PER_LEVEL.get();
        EnhancementUtil.STEP_ASSIST_HEIGHT_PER_LEVEL              = STEP_ASSIST_HEIGHT_PER_LEVEL.get();
        EnhancementUtil.STEP_ASSIST_MAX_HEIGHT                    = STEP_ASSIST_MAX_HEIGHT.get();
        EnhancementUtil.NIGHT_VISION_HUNTER_RADIUS                = NIGHT_VISION_HUNTER_RADIUS.get();

        // Rare ability values; only the hunger drain is narrowed to float.
        EnhancementUtil.FLASH_DASH_COOLDOWN_TICKS                 = FLASH_DASH_COOLDOWN_TICKS.get();
        // floatValue() narrows the double, so digits beyond float precision are dropped.
        EnhancementUtil.FLASH_DASH_HUNGER_DRAIN                   = FLASH_DASH_HUNGER_DRAIN.get().floatValue();
        EnhancementUtil.FLASH_DASH_VELOCITY                       = FLASH_DASH_VELOCITY.get();
        EnhancementUtil.HEAVY_STOMP_RADIUS                        = HEAVY_STOMP_RADIUS.get();
        EnhancementUtil.HEAVY_STOMP_DAMAGE_MULTIPLIER             = HEAVY_STOMP_DAMAGE_MULTIPLIER.get();
        EnhancementUtil.HEAVY_STOMP_KNOCKBACK                     = HEAVY_STOMP_KNOCKBACK.get();

        // Elytra, terrain and hover values, ending with the second float conversion.
        EnhancementUtil.ELYTRA_VELOCITY_PER_LEVEL                 = ELYTRA_VELOCITY_PER_LEVEL.get();
        EnhancementUtil.ELYTRA_EXTRA_THRUST_PER_LEVEL             = ELYTRA_EXTRA_THRUST_PER_LEVEL.get();
        EnhancementUtil.ELYTRA_MAX_SPEED_BASE                    = ELYTRA_MAX_SPEED_BASE.get();
        EnhancementUtil.TERRAIN_MASTER_ICE_CORRECTION             = TERRAIN_MASTER_ICE_CORRECTION.get();
        EnhancementUtil.TERRAIN_MASTER_SOUL_SAND_CORRECTION       = TERRAIN_MASTER_SOUL_SAND_CORRECTION.get();
        EnhancementUtil.HOVER_BASE_HUNGER_INTERVAL_TICKS          = HOVER_BASE_HUNGER_INTERVAL_TICKS.get();
        EnhancementUtil.HOVER_HUNGER_INTERVAL_STEP_TICKS          = HOVER_HUNGER_INTERVAL_STEP_TICKS.get();
        EnhancementUtil.HOVER_MAX_HUNGER_INTERVAL_TICKS           = HOVER_MAX_HUNGER_INTERVAL_TICKS.get();
        // Same float narrowing as FLASH_DASH_HUNGER_DRAIN above.
        EnhancementUtil.HOVER_HUNGER_DRAIN                        = HOVER_HUNGER_DRAIN.get().floatValue();

        // Bonus pools
        Map<BonusType.EquipmentCategory, List<BonusType>> pools = new EnumMap<>(BonusType.EquipmentCategory.class);
        // Each configured pool is parsed into BonusType values before anything is handed over, so
        // unknown names are logged and dropped here.
        pools.put(BonusType.EquipmentCategory.MELEE_WEAPON, parseBonusList(POOL_MELEE_WEAPON.get()));
        pools.put(BonusType.EquipmentCategory.RANGED_WEAPON, parseBonusList(POOL_RANGED_WEAPON.get()));
        pools.put(BonusType.EquipmentCategory.PICKAXE, parseBonusList(POOL_PICKAXE.get()));
        pools.put(BonusType.EquipmentCategory.SHOVEL, parseBonusList(POOL_SHOVEL.get()));
        pools.put(BonusType.EquipmentCategory.HOE, parseBonusList(POOL_HOE.get()));
        pools.put(BonusType.EquipmentCategory.AXE, parseBonusList(POOL_AXE.get()));
        pools.put(BonusType.EquipmentCategory.HEAD_ARMOR, parseBonusList(POOL_HEAD_ARMOR.get()));
        pools.put(BonusType.EquipmentCategory.CHEST_ARMOR, parseBonusList(POOL_CHEST_ARMOR.get()));
        pools.put(BonusType.EquipmentCategory.LEG_ARMOR, parseBonusList(POOL_LEG_ARMOR.get()));
        // Ten configurable pools go in, one per category with a pool entry in the spec.
        pools.put(BonusType.EquipmentCategory.FOOT_ARMOR, parseBonusList(POOL_FOOT_ARMOR.get()));
        // ELYTRA has no configurable pool; it always gets an empty one.
        pools.put(BonusType.EquipmentCategory.ELYTRA, List.of());
        // Called once with the full map after all pools are parsed, so the whole set is handed
        // over together; EnumMap iterates in the enum's declaration order regardless of insertion
        // order.
        BonusType.reloadPools(pools);
    }

    /**
     * Converts config names to BonusType in list order: " life_steal " is trimmed and upper-cased
     * to LIFE_STEAL. Duplicates are kept as separate entries, an empty input yields an empty list,
     * and the result is a new mutable ArrayList.
     */
    private static List<BonusType> parseBonusList(List<? extends String> names) {
        List<BonusType> result = new ArrayList<>();
        for (String name : names) {
            try {
                // Locale.ROOT keeps upper-casing independent of the system locale, so a name
                // containing "i" maps the same way on every machine.
                result.add(BonusType.valueOf(name.trim().toUpperCase(Locale.ROOT)));
            } catch (IllegalArgumentException ignored) {
                // One bad name is skipped rather than failing the whole list, so the rest of the
                // pool still loads.
                EquipmentEnhancing.LOGGER.warn("Config: unknown bonus name '{}' skipped.", name);
            }
        }
        // Returned list may be shorter than the input when names were skipped.
        return result;
    }

    /**
     * Per-element validator for the pool lists; it must apply the same trim and upper-case steps
     * as parseBonusList so that every name it accepts also parses there.
     */
    private static boolean isValidBonusName(final Object obj) {
        // The validator receives Object, so anything that is not a String, including null, is
        // rejected here.
        if (!(obj instanceof String name)) return false;
        try {
            // valueOf is called only for its exception; the returned constant is not needed.
            BonusType.valueOf(name.trim().toUpperCase(Locale.ROOT));
            return true;
        } catch (IllegalArgumentException e) {
            // IllegalArgumentException from valueOf means the name matches no BonusType constant,
            // so the element is rejected.
            return false;
        }
    }
}
