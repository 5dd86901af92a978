/*
 * Tracks an enhancement level and a list of enhancement bonuses on item stacks through custom data
 * components, and turns them into attribute modifiers, max durability, a rarity-coloured display
 * name and tooltip text. Every path that changes the level or the bonus list (setLevel,
 * addOrUpgradeBonus, addRareBonus and the random-bonus helpers that call them) ends in
 * rebuildEnhancementEffects. That method starts from the item type's own modifiers and durability
 * and layers the enhancement values on top, so a rebuild replaces earlier results instead of
 * stacking them. Success-chance helpers combine the current level with the rarity ordinal of the
 * ingot used. The public static tuning values are shared state read by the effect, chance and
 * tooltip code; most are mutable.
 */
package com.qualato.equipmentenhancing.util;

import com.qualato.equipmentenhancing.registry.ModDataComponents;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.regex.Pattern;

import net.minecraft.ChatFormatting;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.ItemTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.EquipmentSlotGroup;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.ItemAttributeModifiers;
import net.minecraft.world.item.component.Unbreakable;
import net.minecraft.world.phys.Vec3;

/**
 * Holder of static helpers and tuning values only; the private constructor below keeps it from
 * being instantiated.
 */
public final class EnhancementUtil {
    // --- 常数配置 ---

    public static final int DEFAULT_ENHANCEMENT_LEVEL = 0;
    public static int ANVIL_COST_LEVELS = 1;
    /**
     * Flat attack damage per level, read by calculateFixedDamageBonus: a level 10 weapon gains 10
     * * 0.3 = 3.0 damage.
     */
    public static double DAMAGE_BONUS_PER_LEVEL = 0.3D;
    /**
     * Extra max damage per level: level 5 adds 50 on top of the item type's own durability.
     */
    public static int DURABILITY_PER_LEVEL = 10;
    /**
     * Base id only; each stack's real modifier id gets "/" and the stack UUID appended by
     * stackModifierId, so one player can wear several enhanced pieces without their modifiers
     * sharing an id.
     */
    public static final ResourceLocation ENHANCEMENT_ATTACK_DAMAGE_ID = ResourceLocation.fromNamespaceAndPath(
            "equipmentenhancing",
            "enhancement_attack_damage"
    );

    // --- 强化成功率配置 ---
    public static double BASE_SUCCESS_CHANCE = 0.9D;
    /**
     * Chance falls linearly with level: level 4 gives 0.9 - 0.2 = 0.7, and from level 16 on the
     * MIN_SUCCESS_CHANCE floor of 0.1 applies.
     */
    public static double SUCCESS_CHANCE_DROP_PER_LEVEL = 0.05D;
    public static double MIN_SUCCESS_CHANCE = 0.1D;
    /**
     * Added once per rarity ordinal the ingot sits above the stack's current rarity; see
     * getTierBonus.
     */
    public static final double BONUS_PER_TIER_ABOVE = 0.1D;
    /**
     * Ceiling on the combined chance, so even a far higher tier ingot never guarantees success.
     */
    public static final double MAX_SUCCESS_CHANCE = 0.95D;
    public static final double DOUBLE_LEVEL_CHANCE = 0.05D;
    public static double DESTROY_CHANCE_ON_FAIL = 0.1D;
    public static int DOWNGRADE_LEVELS_ON_FAIL = 1;

    /**
     * Matches a trailing space, plus sign and digits, so "Iron Sword +3" is stripped back to "Iron
     * Sword" before a new suffix is added.
     */
    private static final Pattern DISPLAY_SUFFIX_PATTERN = Pattern.compile("\\s\\+\\d+$");

    public static double LIFE_STEAL_PERCENT_PER_LEVEL = 0.05D;
    public static double CRIT_CHANCE_PERCENT_PER_LEVEL = 0.1D;
    public static double CRIT_MULTIPLIER = 1.5D;
    public static double KNOCKBACK_EXTRA_PER_LEVEL = 0.4D;
    public static int CRIPPLE_DURATION_TICKS_PER_LEVEL = 40;
    public static int CRIPPLE_MAX_AMPLIFIER = 4;
    public static int FIRE_EFFECT_SECONDS_PER_LEVEL = 2;
    public static int FIRE_EFFECT_MAX_SECONDS = 8;
    public static double LOOTERS_EXTRA_DROP_CHANCE_PER_LEVEL = 0.05D;
    public static int CONTINUOUS_SHOT_EXTRA_ARROWS_PER_LEVEL = 1;
    public static int CONTINUOUS_SHOT_MAX_EXTRA_ARROWS = 5;
    public static int CONTINUOUS_SHOT_DELAY_TICKS = 3;
    public static double SPEED_PROJECTILE_VELOCITY_PER_LEVEL = 0.1D;
    public static double LOOTER_EXTRA_DROP_CHANCE_PER_LEVEL = 0.05D;
    public static int CHAIN_RICOCHET_SEARCH_RADIUS = 8;
    public static int VEIN_MINER_BASE_CAP = 8;
    public static int VEIN_MINER_CAP_PER_LEVEL = 4;
    public static int VEIN_MINER_HARD_CAP = 64;
    public static double FORTUNE_EXTRA_DROP_CHANCE_PER_LEVEL = 0.2D;
    public static int TREASURE_HUNTER_DROP_COUNT_PER_LEVEL = 1;
    public static int TREE_CUTTER_MAX_BLOCKS = 128;
    public static double TREASURE_HUNTER_CHANCE_PER_LEVEL = 0.05D;
    public static int TREASURE_GOLD_NUGGET_WEIGHT = 70;
    public static int TREASURE_EMERALD_WEIGHT = 25;
    public static int TREASURE_DIAMOND_WEIGHT = 5;
    public static int AREA_TILL_RADIUS = 1;
    /**
     * Max health per vitality bonus level: level 3 adds 6.0 (three hearts).
     */
    public static double VITALITY_MAX_HEALTH_PER_LEVEL = 2.0D;
    public static double STURDY_KNOCKBACK_RESISTANCE_PER_LEVEL = 0.05D;
    /**
     * Movement speed fraction per enhancement level on leg armor, capped by
     * FAST_WALKER_MAX_SPEED_MULTIPLIER; the 0.5 cap is reached at level 10.
     */
    public static double FAST_WALKER_SPEED_PER_LEVEL = 0.05D;
    public static double FAST_WALKER_MAX_SPEED_MULTIPLIER = 0.5D;
    public static int FALL_DAMAGE_REDUCTION_PER_LEVEL = 10;
    public static int FALL_DAMAGE_IMMUNE_LEVEL = 11;
    public static int ARMOR_EFFECT_REFRESH_TICKS = 400;
    /**
     * Chance per roll in tryRollInfiniteDurability, only for stacks at
     * INFINITE_DURABILITY_MIN_LEVEL or above.
     */
    public static double INFINITE_DURABILITY_CHANCE = 0.02D;
    public static int INFINITE_DURABILITY_MIN_LEVEL = 30;
    public static double ELYTRA_VELOCITY_PER_LEVEL = 0.05D;
    public static double DRAGON_WINGS_CHANCE = 0.05D;
    /**
     * Hover hunger interval starts at 20 ticks and grows by 5 per level past the first, up to 60;
     * see calculateHoverHungerInterval.
     */
    public static int HOVER_BASE_HUNGER_INTERVAL_TICKS = 20;
    public static int HOVER_HUNGER_INTERVAL_STEP_TICKS = 5;
    public static int HOVER_MAX_HUNGER_INTERVAL_TICKS = 60;
    public static float HOVER_HUNGER_DRAIN = 1.0F;
    public static double EXPERIENCE_BOOST_PERCENT_PER_LEVEL = 0.05D;
    public static double DAMAGE_REDUCTION_PERCENT_PER_LEVEL = 0.05D;
    public static double DAMAGE_REDUCTION_MAX_PERCENT = 0.5D;
    public static double REFLECTION_PERCENT_PER_LEVEL = 0.1D;
    public static double REFLECTION_MAX_PERCENT = 0.5D;
    public static double REFLECTION_DAMAGE_PERCENT = 1.0D;
    public static double EVASION_PERCENT_PER_LEVEL = 0.05D;
    public static double EVASION_MAX_PERCENT = 0.5D;
    public static double JUMP_BOOST_PERCENT_PER_LEVEL = 0.05D;
    /**
     * Step height per step assist level, capped by STEP_ASSIST_MAX_HEIGHT: level 2 gives 1.0 and
     * level 3 or more gives 1.5.
     */
    public static double STEP_ASSIST_HEIGHT_PER_LEVEL = 0.5D;
    public static double STEP_ASSIST_MAX_HEIGHT = 1.5D;
    public static int NIGHT_VISION_HUNTER_RADIUS = 16;
    public static int FLASH_DASH_COOLDOWN_TICKS = 100;
    public static float FLASH_DASH_HUNGER_DRAIN = 1.0F;
    public static double FLASH_DASH_VELOCITY = 1.0D;
    public static double HEAVY_STOMP_RADIUS = 3.0D;
    public static double HEAVY_STOMP_DAMAGE_MULTIPLIER = 0.5D;
    public static double HEAVY_STOMP_KNOCKBACK = 1.5D;
    public static double RARE_ABILITY_CHANCE = 0.05D;
    public static double ELYTRA_EXTRA_THRUST_PER_LEVEL = 0.02D;
    public static double ELYTRA_MAX_SPEED_BASE = 2.0D;
    /**
     * Per call velocity added along the look vector in applyDragonBoost; the speed after the add
     * is clamped to DRAGON_BOOST_MAX_SPEED.
     */
    public static double DRAGON_BOOST_ACCELERATION = 0.08D;
    public static double DRAGON_BOOST_MAX_SPEED = 3.0D;
    public static double TERRAIN_MASTER_ICE_CORRECTION = 0.612D;
    public static double TERRAIN_MASTER_SOUL_SAND_CORRECTION = 1.5D;
    /**
     * The ids from here down serve as bases for per-stack modifier ids in
     * rebuildEnhancementEffects, one per attribute the enhancement touches.
     */
    public static final ResourceLocation ENHANCEMENT_VITALITY_ID = ResourceLocation.fromNamespaceAndPath(
            "equipmentenhancing",
            "enhancement_vitality"
    );
    public static final ResourceLocation ENHANCEMENT_STURDY_ID = ResourceLocation.fromNamespaceAndPath(
            "equipmentenhancing",
            "enhancement_sturdy"
    );
    public static final ResourceLocation ENHANCEMENT_FAST_WALKER_ID = ResourceLocation.fromNamespaceAndPath(
            "equipmentenhancing",
            "enhancement_fast_walker"
    );
    public static final ResourceLocation ENHANCEMENT_STEP_ASSIST_ID = ResourceLocation.fromNamespaceAndPath(
            "equipmentenhancing",
            "enhancement_step_assist"
    );
    public static final ResourceLocation ENHANCEMENT_JUMP_BOOST_ID = ResourceLocation.fromNamespaceAndPath(
            "equipmentenhancing",
            "enhancement_jump_boost"
    );
    /**
     * Flat armor and toughness per enhancement level on armor: level 10 gives +1.0 of each.
     */
    public static double ARMOR_BONUS_PER_LEVEL = 0.1D;
    public static double ARMOR_TOUGHNESS_BONUS_PER_LEVEL = 0.1D;
    public static final ResourceLocation ENHANCEMENT_ARMOR_ID = ResourceLocation.fromNamespaceAndPath(
            "equipmentenhancing",
            "enhancement_armor"
    );
    public static final ResourceLocation ENHANCEMENT_ARMOR_TOUGHNESS_ID = ResourceLocation.fromNamespaceAndPath(
            "equipmentenhancing",
            "enhancement_armor_toughness"
    );

    /**
     * A tooltip name and its formatted value kept apart, so callers can lay them out themselves;
     * getFixedBonusLines joins them with a space.
     */
    public record AttributeLine(String name, String value) {
    }

    // ===================== 强化 / 铁砧 =====================

    private EnhancementUtil() {
    }

    /**
     * Stacks without the level component count as level 0.
     */
    public static int getLevel(ItemStack stack) {
        return stack.getOrDefault(ModDataComponents.ENHANCEMENT_LEVEL.get(), DEFAULT_ENHANCEMENT_LEVEL);
    }

    /**
     * Order matters: the level must be stored before rebuilding, because rebuildEnhancementEffects
     * reads it back through getLevel rather than taking it as a parameter.
     */
    public static void setLevel(ItemStack stack, int level) {
        // 限制强化等级不能小于 0
        int newLevel = Math.max(0, level);
        stack.set(ModDataComponents.ENHANCEMENT_LEVEL.get(), newLevel);

        rebuildEnhancementEffects(stack);

        // Passed the clamped value, so a negative request behaves like level 0 and clears the
        // custom name.
        updateDisplayName(stack, newLevel);
    }

    /**
     * Rarity is derived from the level each time and never stored on the stack.
     */
    public static Rarity getRarity(ItemStack stack) {
        return Rarity.fromLevel(getLevel(stack));
    }

    /**
     * Returns null when the stack carries no ingot tier component; getTierBonus and
     * isIngotTierTooLow both accept null.
     */
    public static Rarity getIngotTier(ItemStack stack) {
        return stack.get(ModDataComponents.INGOT_TIER.get());
    }

    /**
     * Ingot cost grows with the rarity of the given level; any tier not listed costs 2.
     */
    public static int getJellyIngotCost(int level) {
        return switch (Rarity.fromLevel(level)) {
            case MYTHIC, LEGENDARY -> 4;
            case EPIC, RARE -> 3;
            case ANCIENT, NAMED -> 5;
            default -> 2;
        };
    }

    /**
     * Each tier costs exactly twice its getJellyIngotCost value: 4, 6, 8 or 10.
     */
    public static int getProtectionJellyCost(int level) {
        return switch (Rarity.fromLevel(level)) {
            case MYTHIC, LEGENDARY -> 8;
            case EPIC, RARE -> 6;
            case ANCIENT, NAMED -> 10;
            default -> 4;
        };
    }

    /**
     * At level 0 the custom name component is removed outright, which also drops any name the
     * stack had apart from the suffix.
     */
    private static void updateDisplayName(ItemStack stack, int level) {
        if (level <= 0) {
            stack.remove(DataComponents.CUSTOM_NAME);
            return;
        }

        // The hover name already includes the previous suffix, so it is stripped first: "Diamond
        // Sword +4" raised to 5 becomes "Diamond Sword +5", not "Diamond Sword +4 +5".
        String base = DISPLAY_SUFFIX_PATTERN.matcher(stack.getHoverName().getString()).replaceAll("");

        Rarity rarity = Rarity.fromLevel(level);

        stack.set(
                DataComponents.CUSTOM_NAME,
                Component.literal(base + " +" + level)
                        .withStyle(style -> style.withColor(rarity.textColor()))
        );
    }

    // ===================== 强化属性重建 =====================

    public static void rebuildEnhancementEffects(ItemStack stack) {
        // Rebuilds every enhancement-driven attribute and durability from scratch, so it can be
        // called after any change to level or bonuses without doubling values.
        int level = getLevel(stack);

        boolean meleeWeapon = isMeleeWeapon(stack);
        boolean isArmor = isArmor(stack);
        int vitalityLevel = getBonusLevel(stack, BonusType.VITALITY);
        int sturdyLevel = getBonusLevel(stack, BonusType.STURDY);
        // Fast walker needs no bonus entry: any leg armor with an enhancement level above 0 gets
        // the speed modifier.
        boolean fastWalker = stack.is(ItemTags.LEG_ARMOR) && level > 0;
        boolean stepAssist = stack.is(ItemTags.FOOT_ARMOR) && getBonusLevel(stack, BonusType.STEP_ASSIST) > 0;
        boolean jumpBoost = stack.is(ItemTags.LEG_ARMOR) && getBonusLevel(stack, BonusType.JUMP_BOOST) > 0;

        // Covers every branch below that adds a modifier; it decides both whether a stack UUID is
        // needed and whether the result is written or the item type's value restored.
        boolean hasAnyModifier = (level > 0 && meleeWeapon)
                || vitalityLevel > 0
                || sturdyLevel > 0
                || fastWalker
                || (level > 0 && isArmor)
                || stepAssist
                || jumpBoost;

        // Starts from the item type's defaults, not the stack's current component, so modifiers
        // from an earlier rebuild are discarded instead of accumulated.
        ItemAttributeModifiers modifiers = stack.getItem().components().getOrDefault(
                DataComponents.ATTRIBUTE_MODIFIERS,
                ItemAttributeModifiers.EMPTY
        );
        // A UUID is created only when some modifier will be added; each branch below is covered by
        // hasAnyModifier, so stackUuid is non-null wherever it is used.
        UUID stackUuid = hasAnyModifier ? getOrCreateEnhancementUuid(stack) : null;

        // Example: a level 10 sword gets a +3.0 ADD_VALUE attack damage modifier that applies in
        // the main hand only.
        if (level > 0 && meleeWeapon) {
            modifiers = modifiers.withModifierAdded(
                    Attributes.ATTACK_DAMAGE,
                    new AttributeModifier(
                            stackModifierId(ENHANCEMENT_ATTACK_DAMAGE_ID, stackUuid),
                            calculateFixedDamageBonus(level),
                            AttributeModifier.Operation.ADD_VALUE
                    ),
                    EquipmentSlotGroup.MAINHAND
            );
        }

        // ANY slot group, so the bonus applies in whichever equipment slot the item sits.
        if (vitalityLevel > 0) {
            modifiers = modifiers.withModifierAdded(
                    Attributes.MAX_HEALTH,
                    new AttributeModifier(
                            stackModifierId(ENHANCEMENT_VITALITY_ID, stackUuid),
                            vitalityLevel * VITALITY_MAX_HEALTH_PER_LEVEL,
                            AttributeModifier.Operation.ADD_VALUE
                    ),
                    EquipmentSlotGroup.ANY
            );
        }

        if (sturdyLevel > 0) {
            modifiers = modifiers.withModifierAdded(
                    Attributes.KNOCKBACK_RESISTANCE,
                    new AttributeModifier(
                            stackModifierId(ENHANCEMENT_STURDY_ID, stackUuid),
                            sturdyLevel * STURDY_KNOCKBACK_RESISTANCE_PER_LEVEL,
                            AttributeModifier.Operation.ADD_VALUE
                    ),
                    EquipmentSlotGroup.ANY
            );
        }

        if (fastWalker) {
            // A level 4 leggings piece gives 4 * 0.05 = 0.2, a +20% ADD_MULTIPLIED_TOTAL on final
            // speed; level 12 would give 0.6 and is clamped to 0.5.
            double speedBonus = Math.min(FAST_WALKER_MAX_SPEED_MULTIPLIER, level * FAST_WALKER_SPEED_PER_LEVEL);
            modifiers = modifiers.withModifierAdded(
                    Attributes.MOVEMENT_SPEED,
                    new AttributeModifier(
                            stackModifierId(ENHANCEMENT_FAST_WALKER_ID, stackUuid),
                            speedBonus,
                            AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL
                    ),
                    EquipmentSlotGroup.LEGS
            );
        }

        if (stepAssist) {
            // Bonus level 2 gives 1.0 block of extra step height; level 4 would give 2.0 and is
            // clamped to 1.5.
            double height = Math.min(
                    STEP_ASSIST_MAX_HEIGHT,
                    getBonusLevel(stack, BonusType.STEP_ASSIST) * STEP_ASSIST_HEIGHT_PER_LEVEL
            );
            modifiers = modifiers.withModifierAdded(
                    Attributes.STEP_HEIGHT,
                    new AttributeModifier(
                            stackModifierId(ENHANCEMENT_STEP_ASSIST_ID, stackUuid),
                            height,
                            AttributeModifier.Operation.ADD_VALUE
                    ),
                    EquipmentSlotGroup.FEET
            );
        }

        if (jumpBoost) {
            // Multiplies final jump strength: bonus level 3 adds 15%.
            modifiers = modifiers.withModifierAdded(
                    Attributes.JUMP_STRENGTH,
                    new AttributeModifier(
                            stackModifierId(ENHANCEMENT_JUMP_BOOST_ID, stackUuid),
                            getBonusLevel(stack, BonusType.JUMP_BOOST) * JUMP_BOOST_PERCENT_PER_LEVEL,
                            AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL
                    ),
                    EquipmentSlotGroup.LEGS
            );
        }

        if (level > 0 && isArmor) {
            // Armor and toughness are bound to the piece's own slot, so they apply only while it
            // is worn there.
            EquipmentSlotGroup armorSlot = getArmorSlotGroup(stack);
            modifiers = modifiers.withModifierAdded(
                    Attributes.ARMOR,
                    new AttributeModifier(
                            stackModifierId(ENHANCEMENT_ARMOR_ID, stackUuid),
                            level * ARMOR_BONUS_PER_LEVEL,
                            AttributeModifier.Operation.ADD_VALUE
                    ),
                    armorSlot
            );
            modifiers = modifiers.withModifierAdded(
                    Attributes.ARMOR_TOUGHNESS,
                    new AttributeModifier(
                            stackModifierId(ENHANCEMENT_ARMOR_TOUGHNESS_ID, stackUuid),
                            level * ARMOR_TOUGHNESS_BONUS_PER_LEVEL,
                            AttributeModifier.Operation.ADD_VALUE
                    ),
                    armorSlot
            );
        }

        // With no enhancement modifiers the item type's modifiers are put back, which also clears
        // modifiers written by an earlier rebuild.
        if (hasAnyModifier) {
            stack.set(DataComponents.ATTRIBUTE_MODIFIERS, modifiers);
        } else {
            resetToDefault(stack, DataComponents.ATTRIBUTE_MODIFIERS);
        }

        if (level > 0) {
            // An item type with no max damage starts from 0, so at level 3 such a stack gets a max
            // damage of 30.
            int defaultMaxDamage = stack.getItem().components().getOrDefault(DataComponents.MAX_DAMAGE, 0);
            stack.set(DataComponents.MAX_DAMAGE, defaultMaxDamage + calculateDurabilityBonus(level));
        } else {
            resetToDefault(stack, DataComponents.MAX_DAMAGE);
        }
    }

    /**
     * Puts back the item type's own value, so a stack back at level 0 keeps its base durability
     * and modifiers. Removing would hide the type's value too.
     */
    private static <T> void resetToDefault(ItemStack stack, DataComponentType<T> type) {
        T defaultValue = stack.getItem().components().get(type);
        if (defaultValue != null) {
            stack.set(type, defaultValue);
        } else {
            stack.remove(type);
        }
    }

    /**
     * The UUID is stored on first use, so later rebuilds of the same stack reuse it and produce
     * the same modifier ids.
     */
    public static UUID getOrCreateEnhancementUuid(ItemStack stack) {
        UUID uuid = stack.get(ModDataComponents.ENHANCEMENT_UUID.get());

        if (uuid == null) {
            uuid = UUID.randomUUID();
            stack.set(ModDataComponents.ENHANCEMENT_UUID.get(), uuid);
        }

        return uuid;
    }

    /**
     * Produces ids such as the armor base path followed by "/" and the UUID's text form.
     */
    private static ResourceLocation stackModifierId(ResourceLocation base, UUID stackUuid) {
        return ResourceLocation.fromNamespaceAndPath(base.getNamespace(), base.getPath() + "/" + stackUuid);
    }

    /**
     * Melee means the swords or axes tag, or exactly a trident or mace.
     */
    public static boolean isMeleeWeapon(ItemStack stack) {
        return stack.is(ItemTags.SWORDS) || stack.is(ItemTags.AXES) || stack.is(Items.TRIDENT) || stack.is(Items.MACE);
    }

    public static boolean isArmor(ItemStack stack) {
        return stack.is(ItemTags.HEAD_ARMOR) || stack.is(ItemTags.CHEST_ARMOR) || stack.is(ItemTags.LEG_ARMOR) || stack.is(ItemTags.FOOT_ARMOR);
    }

    /**
     * Tags are checked head, chest, legs, feet and the first match wins; the ANY fallback is only
     * reached for stacks without any of these tags.
     */
    private static EquipmentSlotGroup getArmorSlotGroup(ItemStack stack) {
        if (stack.is(ItemTags.HEAD_ARMOR)) {
            return EquipmentSlotGroup.HEAD;
        }

        if (stack.is(ItemTags.CHEST_ARMOR)) {
            return EquipmentSlotGroup.CHEST;
        }

        if (stack.is(ItemTags.LEG_ARMOR)) {
            return EquipmentSlotGroup.LEGS;
        }

        if (stack.is(ItemTags.FOOT_ARMOR)) {
            return EquipmentSlotGroup.FEET;
        }

        return EquipmentSlotGroup.ANY;
    }

    // ===================== 装备强化 =====================

    public static List<EnhancementBonus> getBonuses(ItemStack stack) {
        // Returns an immutable list, empty when the component is absent, so callers can iterate
        // without null checks but must write a new list to change bonuses.
        List<EnhancementBonus> bonuses = stack.get(ModDataComponents.ENHANCEMENT_BONUSES.get());
        return bonuses == null ? List.of() : List.copyOf(bonuses);
    }

    /**
     * Returns the level of the first entry of that type, or 0 when the stack lacks it.
     */
    public static int getBonusLevel(ItemStack stack, BonusType type) {
        for (EnhancementBonus bonus : getBonuses(stack)) {
            if (bonus.type() == type) {
                return bonus.level();
            }
        }

        return 0;
    }

    /**
     * An existing entry is raised by one in place, keeping list order; otherwise a new entry at
     * level 1 is appended. The rebuild afterwards lets attribute-backed bonuses such as vitality
     * or step assist take effect at once.
     */
    public static void addOrUpgradeBonus(ItemStack stack, BonusType type, RandomSource random) {
        List<EnhancementBonus> current = getBonuses(stack);
        List<EnhancementBonus> updated = new ArrayList<>();
        boolean found = false;

        for (EnhancementBonus bonus : current) {
            if (bonus.type() == type) {
                updated.add(new EnhancementBonus(type, bonus.level() + 1));
                found = true;
            } else {
                updated.add(bonus);
            }
        }

        if (!found) {
            updated.add(new EnhancementBonus(type, 1));
        }

        stack.set(ModDataComponents.ENHANCEMENT_BONUSES.get(), List.copyOf(updated));

        rebuildEnhancementEffects(stack);
    }

    /**
     * Returns false, leaving the stack unchanged, when the item has no bonus category or no bonus
     * of its category is unlocked at its rarity; otherwise one bonus is picked uniformly from the
     * pool.
     */
    public static boolean addRandomBonus(ItemStack stack, RandomSource random) {
        BonusType.EquipmentCategory category = BonusType.getCategory(stack);

        if (category == null) {
            return false;
        }

        Rarity tier = getRarity(stack);
        List<BonusType> pool = BonusType.getPoolForCategory(category).stream()
                .filter(bonus -> BonusType.isUnlocked(bonus, tier))
                .toList();

        if (pool.isEmpty()) {
            return false;
        }

        BonusType chosen = pool.get(random.nextInt(pool.size()));

        // CHAIN_EFFECT is never stored itself; it is redirected to one of the two concrete chain
        // bonuses.
        if (chosen == BonusType.CHAIN_EFFECT) {
            addChainBonus(stack, random);
        } else {
            addOrUpgradeBonus(stack, chosen, random);
        }

        return true;
    }

    /**
     * Keeps a stack on one chain branch: an existing piercing bonus is upgraded first, then an
     * existing ricochet, and only a stack with neither gets a coin flip between them.
     */
    public static void addChainBonus(ItemStack stack, RandomSource random) {
        int pierce = getBonusLevel(stack, BonusType.CHAIN_PIERCING);
        int ricochet = getBonusLevel(stack, BonusType.CHAIN_RICOCHET);

        if (pierce > 0) {
            addOrUpgradeBonus(stack, BonusType.CHAIN_PIERCING, random);
        } else if (ricochet > 0) {
            addOrUpgradeBonus(stack, BonusType.CHAIN_RICOCHET, random);
        } else {
            addOrUpgradeBonus(stack, random.nextBoolean() ? BonusType.CHAIN_PIERCING : BonusType.CHAIN_RICOCHET, random);
        }
    }

    // ===================== 属性计算 =====================

    public static double calculateFixedDamageBonus(int level) {
        return level * DAMAGE_BONUS_PER_LEVEL;
    }

    public static int calculateDurabilityBonus(int level) {
        return level * DURABILITY_PER_LEVEL;
    }

    /**
     * Cap grows by 4 per level from 8: level 5 allows 28 blocks, and from level 14 on the cap
     * stays at 64.
     */
    public static int calculateVeinMinerCap(int level) {
        return Math.min(VEIN_MINER_HARD_CAP, VEIN_MINER_BASE_CAP + level * VEIN_MINER_CAP_PER_LEVEL);
    }

    // ===================== 无限耐久 =====================

    public static void tryRollInfiniteDurability(ItemStack stack, RandomSource random) {
        // Only stacks at level 30 or higher can roll, and an already unbreakable stack is left as
        // it is.
        if (getLevel(stack) < INFINITE_DURABILITY_MIN_LEVEL) {
            return;
        }

        if (stack.has(DataComponents.UNBREAKABLE)) {
            return;
        }

        if (random.nextDouble() < INFINITE_DURABILITY_CHANCE) {
            stack.set(DataComponents.UNBREAKABLE, new Unbreakable(true));
        }
    }

    // ===================== 特殊装备悬停 =====================

    public static boolean isElytra(ItemStack stack) {
        return stack.is(Items.ELYTRA);
    }

    public static boolean hasDragonWings(ItemStack stack) {
        return getBonusLevel(stack, BonusType.DRAGON_WINGS) > 0;
    }

    /**
     * A plain elytra glides once enhanced to level 1 or more; any other item needs the dragon
     * wings bonus.
     */
    public static boolean canGlide(ItemStack stack) {
        return isElytra(stack) ? getLevel(stack) > 0 : hasDragonWings(stack);
    }

    /**
     * Hover requires both a hover bonus and the ability to glide.
     */
    public static boolean canHover(ItemStack stack) {
        return getBonusLevel(stack, BonusType.HOVER) > 0 && canGlide(stack);
    }

    // ===================== 龙翼 / 悬停 =====================

    public static void applyDragonBoost(LivingEntity entity) {
        // Adds a fixed step along the look direction to current velocity: moving at 2.95 straight
        // ahead gives 3.03, which is rescaled to 3.0 with its direction kept.
        Vec3 look = entity.getLookAngle();
        Vec3 boosted = entity.getDeltaMovement().add(
                look.x * DRAGON_BOOST_ACCELERATION,
                look.y * DRAGON_BOOST_ACCELERATION,
                look.z * DRAGON_BOOST_ACCELERATION
        );

        if (boosted.length() > DRAGON_BOOST_MAX_SPEED) {
            boosted = boosted.normalize().scale(DRAGON_BOOST_MAX_SPEED);
        }

        entity.setDeltaMovement(boosted);
    }

    // ===================== 悬停 / 罕见强化 =====================

    public static int calculateHoverHungerInterval(int level) {
        // Level 1 gives 20 ticks between hunger drains, level 5 gives 20 + 4 * 5 = 40, and level 9
        // or higher stays at 60; level 0 is treated like level 1.
        return Math.min(
                HOVER_MAX_HUNGER_INTERVAL_TICKS,
                HOVER_BASE_HUNGER_INTERVAL_TICKS + Math.max(0, level - 1) * HOVER_HUNGER_INTERVAL_STEP_TICKS
        );
    }

    /**
     * Each slot has one candidate rare ability; nothing happens when the stack already has it or
     * its rarity has not unlocked it. Chest armor first rolls for dragon wings and, once it has
     * them, rolls for hover instead.
     */
    public static void tryRollRareAbility(ItemStack stack, RandomSource random) {
        BonusType rare = getRareAbilityForStack(stack);

        if (rare == null || getBonusLevel(stack, rare) > 0) {
            return;
        }

        if (!BonusType.isUnlocked(rare, getRarity(stack))) {
            return;
        }

        // Dragon wings use their own chance; every other rare ability uses RARE_ABILITY_CHANCE.
        double chance = rare == BonusType.DRAGON_WINGS ? DRAGON_WINGS_CHANCE : RARE_ABILITY_CHANCE;

        if (random.nextDouble() < chance) {
            addRareBonus(stack, rare);
        }
    }

    /**
     * Checks run in this order and the first match wins; stacks matching none of them get null and
     * never roll.
     */
    private static BonusType getRareAbilityForStack(ItemStack stack) {
        if (stack.is(ItemTags.HEAD_ARMOR)) {
            return BonusType.NIGHT_VISION_HUNTER_SENSE;
        }

        if (stack.is(ItemTags.CHEST_ARMOR)) {
            return hasDragonWings(stack) ? BonusType.HOVER : BonusType.DRAGON_WINGS;
        }

        if (isElytra(stack)) {
            return BonusType.HOVER;
        }

        if (stack.is(ItemTags.LEG_ARMOR)) {
            return BonusType.FLASH_DASH;
        }

        if (stack.is(ItemTags.FOOT_ARMOR)) {
            return BonusType.HEAVY_STOMP;
        }

        return null;
    }

    /**
     * Does nothing when the bonus already exists, so a rare bonus added here always stays at level
     * 1.
     */
    public static void addRareBonus(ItemStack stack, BonusType type) {
        if (getBonusLevel(stack, type) > 0) {
            return;
        }

        List<EnhancementBonus> updated = new ArrayList<>(getBonuses(stack));
        updated.add(new EnhancementBonus(type, 1));

        stack.set(ModDataComponents.ENHANCEMENT_BONUSES.get(), List.copyOf(updated));

        rebuildEnhancementEffects(stack);
    }

    // ===================== 统计概率 =====================

    public static double calculateSuccessChance(int currentLevel) {
        return Math.max(MIN_SUCCESS_CHANCE, BASE_SUCCESS_CHANCE - currentLevel * SUCCESS_CHANCE_DROP_PER_LEVEL);
    }

    /**
     * Only a higher ingot tier helps: an ingot two rarity ordinals above the stack's current
     * rarity adds 0.2, while an equal or lower tier, or no tier, adds nothing.
     */
    public static double getTierBonus(Rarity ingotTier, int currentLevel) {
        if (ingotTier == null) {
            return 0.0D;
        }

        int diff = ingotTier.ordinal() - Rarity.fromLevel(currentLevel).ordinal();
        return diff > 0 ? diff * BONUS_PER_TIER_ABOVE : 0.0D;
    }

    public static double calculateSuccessChance(int currentLevel, Rarity ingotTier) {
        // Level 4 with an ingot two tiers higher gives 0.7 + 0.2 = 0.9; level 0 with one tier
        // higher gives 1.0, which is capped to 0.95.
        return Math.min(MAX_SUCCESS_CHANCE, calculateSuccessChance(currentLevel) + getTierBonus(ingotTier, currentLevel));
    }

    /**
     * A null tier never counts as too low; an equal tier is accepted.
     */
    public static boolean isIngotTierTooLow(Rarity ingotTier, int currentLevel) {
        return ingotTier != null && ingotTier.ordinal() < Rarity.fromLevel(currentLevel).ordinal();
    }

    // ===================== Tooltip =====================

    public static List<AttributeLine> getFixedBonusEntries(ItemStack stack) {
        // Unenhanced stacks get an empty list; for enhanced ones the values mirror what
        // rebuildEnhancementEffects applies.
        int level = getLevel(stack);
        List<AttributeLine> entries = new ArrayList<>();

        if (level <= 0) {
            return entries;
        }

        if (isMeleeWeapon(stack)) {
            entries.add(new AttributeLine("Attack Damage", "+" + decimal(calculateFixedDamageBonus(level))));
        }

        if (isArmor(stack)) {
            entries.add(new AttributeLine("Armor", "+" + decimal(level * ARMOR_BONUS_PER_LEVEL)));
            entries.add(new AttributeLine("Armor Toughness", "+" + decimal(level * ARMOR_TOUGHNESS_BONUS_PER_LEVEL)));
        }

        // Every enhanced stack gets a durability line, matching the max damage
        // rebuildEnhancementEffects sets for any level above 0.
        entries.add(new AttributeLine("Durability", "+" + calculateDurabilityBonus(level)));

        return entries;
    }

    public static List<Component> getFixedBonusLines(ItemStack stack) {
        List<Component> lines = new ArrayList<>();

        for (AttributeLine entry : getFixedBonusEntries(stack)) {
            lines.add(Component.literal(entry.name() + " " + entry.value()).withStyle(ChatFormatting.DARK_GREEN));
        }

        return lines;
    }

    public static String getBonusName(BonusType type) {
        // Switch expression without a default, so any new BonusType constant fails to compile
        // until it is given a name here.
        return switch (type) {
            case LIFE_STEAL -> "Life Steal";
            case CRIT_CHANCE -> "Critical Chance";
            case KNOCKBACK -> "Knockback";
            case CRIPPLE -> "Cripple Effect";
            case LOOTERS -> "Looters";
            case FIRE_EFFECT -> "Fire Effect";
            case CONTINUOUS_SHOT -> "Continuous Shot";
            case SPEED_PROJECTILE -> "Speed Projectile";
            case LOOTER -> "Looter";
            case INFINITE_AMMO -> "Infinite Ammo";
            case CHAIN_EFFECT -> "Chain Effect";
            case CHAIN_PIERCING -> "Piercing";
            case CHAIN_RICOCHET -> "Ricochet";
            case VEIN_MINER -> "Vein Miner";
            case FORTUNE -> "Fortune";
            case AUTO_SMELT -> "Auto Smelt";
            case TREE_CUTTER -> "Tree Cutter";
            case TREASURE_HUNTER -> "Treasure Hunter";
            case AREA_TILL -> "Area Till";
            case VITALITY -> "Vitality";
            case STURDY -> "Sturdy";
            case EXPERIENCE_BOOST -> "Experience Boost";
            case DAMAGE_REDUCTION -> "Damage Reduction";
            case REFLECTION -> "Reflection";
            case EVASION -> "Evasion";
            case JUMP_BOOST -> "Jump Boost";
            case STEP_ASSIST -> "Step Assist";
            case TERRAIN_MASTER -> "Terrain Master";
            case NIGHT_VISION_HUNTER_SENSE -> "Night Vision & Hunter Sense";
            case DRAGON_WINGS -> "Dragon Wings";
            case HOVER -> "Hover";
            case FLASH_DASH -> "Flash Dash";
            case HEAVY_STOMP -> "Heavy Stomp";
        };
    }

    /**
     * Returns null at the highest rarity, where next() yields null; callers must skip the line in
     * that case.
     */
    public static Component getNextRarityHint(ItemStack stack) {
        Rarity current = Rarity.fromLevel(getLevel(stack));
        Rarity next = current.next();

        if (next == null) {
            return null;
        }

        return Component.literal("Reach +" + next.minLevel() + " to reach " + next.displayName())
                .withStyle(style -> style.withColor(next.textColor()));
    }

    public static String getBonusValue(EnhancementBonus bonus) {
        // Percent bonuses show level times the per-level fraction as a whole percent, so life
        // steal level 3 reads "+15%"; ability-only bonuses return an empty string, which
        // getBonusTooltipLine uses to print just the name.
        return switch (bonus.type()) {
            case LIFE_STEAL -> "+" + percent(bonus.level(), LIFE_STEAL_PERCENT_PER_LEVEL) + "%";
            case CRIT_CHANCE -> "+" + percent(bonus.level(), CRIT_CHANCE_PERCENT_PER_LEVEL) + "%";
            case KNOCKBACK -> "+" + decimal(bonus.level() * KNOCKBACK_EXTRA_PER_LEVEL);
            case CRIPPLE, LOOTERS, FIRE_EFFECT, LOOTER, INFINITE_AMMO, CHAIN_EFFECT, CHAIN_PIERCING, CHAIN_RICOCHET,
                 VEIN_MINER, AUTO_SMELT, TREE_CUTTER, AREA_TILL -> "Lv." + bonus.level();
            case CONTINUOUS_SHOT -> "Lv." + bonus.level();
            case SPEED_PROJECTILE -> "+" + percent(bonus.level(), SPEED_PROJECTILE_VELOCITY_PER_LEVEL) + "%";
            case FORTUNE -> "+" + percent(bonus.level(), FORTUNE_EXTRA_DROP_CHANCE_PER_LEVEL) + "%";
            case TREASURE_HUNTER -> "+" + percent(bonus.level(), TREASURE_HUNTER_CHANCE_PER_LEVEL) + "%";
            // Rounded to a whole number: vitality level 3 shows "+6".
            case VITALITY -> "+" + Math.round(bonus.level() * VITALITY_MAX_HEALTH_PER_LEVEL);
            case STURDY -> "+" + percent(bonus.level(), STURDY_KNOCKBACK_RESISTANCE_PER_LEVEL) + "%";
            case EXPERIENCE_BOOST -> "+" + percent(bonus.level(), EXPERIENCE_BOOST_PERCENT_PER_LEVEL) + "%";
            case DAMAGE_REDUCTION -> "+" + percent(bonus.level(), DAMAGE_REDUCTION_PERCENT_PER_LEVEL) + "%";
            case REFLECTION -> "+" + percent(bonus.level(), REFLECTION_PERCENT_PER_LEVEL) + "%";
            case EVASION -> "+" + percent(bonus.level(), EVASION_PERCENT_PER_LEVEL) + "%";
            case JUMP_BOOST -> "+" + percent(bonus.level(), JUMP_BOOST_PERCENT_PER_LEVEL) + "%";
            case STEP_ASSIST -> "+" + decimal(bonus.level() * STEP_ASSIST_HEIGHT_PER_LEVEL);
            case TERRAIN_MASTER, NIGHT_VISION_HUNTER_SENSE, DRAGON_WINGS, HOVER, FLASH_DASH, HEAVY_STOMP -> "";
        };
    }

    public static Component getBonusTooltipLine(EnhancementBonus bonus) {
        String value = getBonusValue(bonus);
        // With no value the line is only the name, avoiding a trailing space.
        String text = value.isEmpty()
                ? getBonusName(bonus.type())
                : getBonusName(bonus.type()) + " " + value;

        return tooltipLine(text);
    }

    private static Component tooltipLine(String text) {
        return Component.literal(text).withStyle(ChatFormatting.GOLD);
    }

    /**
     * Rounding absorbs floating point error: 3 * 0.05 * 100 gives about 15.000000000000002, shown
     * as 15.
     */
    private static int percent(int level, double chancePerLevel) {
        return (int) Math.round(level * chancePerLevel * 100.0D);
    }

    /**
     * Locale.ROOT keeps a dot as the decimal separator whatever the default locale; level 3 armor
     * of 0.30000000000000004 prints as "0.3".
     */
    public static String decimal(double value) {
        return String.format(Locale.ROOT, "%.1f", value);
    }
}
