/*
 * Defines every enhancement bonus with a home equipment category, and keeps two static tables over
 * them: per-category pools of bonuses an item may roll, and the minimum rarity tier that unlocks
 * each bonus. getCategory(ItemStack) maps an item to a category, getPoolForCategory then yields
 * that category's candidates, and isUnlocked filters them by the item's Rarity. reloadPools can
 * swap the pools at runtime, while the rarity table is fixed once the class loads. Bonuses are
 * serialized by constant name, both in saved data and over the network.
 */
package com.qualato.equipmentenhancing.util;

import com.mojang.serialization.Codec;

import io.netty.buffer.ByteBuf;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/**
 * Each constant's category is its declared home, but the pools are built separately and need not
 * match it: TREASURE_HUNTER is a SHOVEL bonus yet also sits in the PICKAXE pool, and FIRE_EFFECT
 * appears in both weapon pools.
 */
public enum BonusType {
    // Melee Weapon (Sword/Trident/Mace)
    LOOTERS(EquipmentCategory.MELEE_WEAPON),
    KNOCKBACK(EquipmentCategory.MELEE_WEAPON),
    LIFE_STEAL(EquipmentCategory.MELEE_WEAPON),
    CRIPPLE(EquipmentCategory.MELEE_WEAPON),
    FIRE_EFFECT(EquipmentCategory.MELEE_WEAPON),
    CRIT_CHANCE(EquipmentCategory.MELEE_WEAPON),

    // Ranged Weapon (Bow/Crossbow)
    CONTINUOUS_SHOT(EquipmentCategory.RANGED_WEAPON),
    SPEED_PROJECTILE(EquipmentCategory.RANGED_WEAPON),
    LOOTER(EquipmentCategory.RANGED_WEAPON),
    INFINITE_AMMO(EquipmentCategory.RANGED_WEAPON),
    CHAIN_EFFECT(EquipmentCategory.RANGED_WEAPON),
    CHAIN_PIERCING(EquipmentCategory.RANGED_WEAPON),
    CHAIN_RICOCHET(EquipmentCategory.RANGED_WEAPON),

    // Pickaxe
    VEIN_MINER(EquipmentCategory.PICKAXE),
    FORTUNE(EquipmentCategory.PICKAXE),
    AUTO_SMELT(EquipmentCategory.PICKAXE),

    // Axe
    TREE_CUTTER(EquipmentCategory.AXE),

    // Shovel
    TREASURE_HUNTER(EquipmentCategory.SHOVEL),

    // Hoe
    AREA_TILL(EquipmentCategory.HOE),

    // All Armor (generic stats)
    VITALITY(EquipmentCategory.HEAD_ARMOR),
    STURDY(EquipmentCategory.HEAD_ARMOR),

    // Head Armor
    EXPERIENCE_BOOST(EquipmentCategory.HEAD_ARMOR),

    // Chest Armor
    DAMAGE_REDUCTION(EquipmentCategory.CHEST_ARMOR),
    REFLECTION(EquipmentCategory.CHEST_ARMOR),

    // Legs Armor
    EVASION(EquipmentCategory.LEG_ARMOR),
    JUMP_BOOST(EquipmentCategory.LEG_ARMOR),

    // Feet Armor
    STEP_ASSIST(EquipmentCategory.FOOT_ARMOR),
    TERRAIN_MASTER(EquipmentCategory.FOOT_ARMOR),

    // Unique
    NIGHT_VISION_HUNTER_SENSE(EquipmentCategory.HEAD_ARMOR),
    DRAGON_WINGS(EquipmentCategory.CHEST_ARMOR),
    HOVER(EquipmentCategory.ELYTRA),
    FLASH_DASH(EquipmentCategory.LEG_ARMOR),
    HEAVY_STOMP(EquipmentCategory.FOOT_ARMOR);

    private final EquipmentCategory category;

    /**
     * Not final because reloadPools replaces the whole map in one assignment rather than editing
     * it. Enum constants are initialized before other static fields, so buildPools can already
     * reference them here.
     */
    private static Map<EquipmentCategory, List<BonusType>> POOLS = buildPools();
    /**
     * Built once when the class loads; getMinRarity treats any bonus missing from this map as
     * COMMON.
     */
    private static final Map<BonusType, Rarity> MIN_RARITY = buildMinRarity();

    /**
     * Serves both as each bonus's home and as the key of the pool map; by default ELYTRA maps to
     * an empty pool.
     */
    public enum EquipmentCategory {
        MELEE_WEAPON, RANGED_WEAPON, PICKAXE, AXE, SHOVEL, HOE,
        HEAD_ARMOR, CHEST_ARMOR, LEG_ARMOR, FOOT_ARMOR, ELYTRA
    }

    BonusType(EquipmentCategory category) {
        this.category = category;
    }

    public EquipmentCategory getCategory() {
        return category;
    }

    /**
     * Every list stored here is immutable. The AXE pool is copied from the MELEE_WEAPON entry and
     * then extended with TREE_CUTTER, so it must be built after that entry exists, and any change
     * to the melee list also changes the axe pool.
     */
    private static Map<EquipmentCategory, List<BonusType>> buildPools() {
        Map<EquipmentCategory, List<BonusType>> pools = new EnumMap<>(EquipmentCategory.class);
        pools.put(EquipmentCategory.MELEE_WEAPON, List.of(LOOTERS, KNOCKBACK, LIFE_STEAL, CRIPPLE, FIRE_EFFECT, CRIT_CHANCE));
        pools.put(EquipmentCategory.RANGED_WEAPON, List.of(CONTINUOUS_SHOT, SPEED_PROJECTILE, FIRE_EFFECT, LOOTER, INFINITE_AMMO, CHAIN_EFFECT));
        pools.put(EquipmentCategory.PICKAXE, List.of(TREASURE_HUNTER, VEIN_MINER, FORTUNE, AUTO_SMELT));
        pools.put(EquipmentCategory.SHOVEL, List.of(TREASURE_HUNTER));
        pools.put(EquipmentCategory.HOE, List.of(AREA_TILL));
        // The generic armor bonuses come first in every armor slot's pool, so CHEST_ARMOR becomes
        // [VITALITY, STURDY, DAMAGE_REDUCTION, REFLECTION].
        List<BonusType> genericArmor = List.of(VITALITY, STURDY);
        pools.put(EquipmentCategory.HEAD_ARMOR, concat(genericArmor, List.of(EXPERIENCE_BOOST)));
        pools.put(EquipmentCategory.CHEST_ARMOR, concat(genericArmor, List.of(DAMAGE_REDUCTION, REFLECTION)));
        pools.put(EquipmentCategory.LEG_ARMOR, concat(genericArmor, List.of(EVASION, JUMP_BOOST)));
        pools.put(EquipmentCategory.FOOT_ARMOR, concat(genericArmor, List.of(STEP_ASSIST, TERRAIN_MASTER)));
        pools.put(EquipmentCategory.ELYTRA, List.of());
        List<BonusType> axePool = new ArrayList<>(pools.get(EquipmentCategory.MELEE_WEAPON));
        axePool.add(TREE_CUTTER);
        pools.put(EquipmentCategory.AXE, List.copyOf(axePool));
        return pools;
    }

    /**
     * Returns an immutable list with the generic entries first, then the slot entries, and keeps
     * any duplicates.
     */
    private static List<BonusType> concat(List<BonusType> generic, List<BonusType> slot) {
        List<BonusType> combined = new ArrayList<>(generic);
        combined.addAll(slot);
        return List.copyOf(combined);
    }

    /**
     * Returns an empty list when the category has no entry, which is what happens for any category
     * left out of a reloaded map.
     */
    public static List<BonusType> getPoolForCategory(EquipmentCategory category) {
        return POOLS.getOrDefault(category, List.of());
    }

    /**
     * Replaces all pools with immutable copies of the given lists. Categories absent from newPools
     * then yield empty pools, not their defaults. List.copyOf rejects null elements, so a null
     * bonus in any list throws before POOLS is assigned and leaves the current pools in place.
     */
    public static void reloadPools(Map<EquipmentCategory, List<BonusType>> newPools) {
        Map<EquipmentCategory, List<BonusType>> reloaded = new EnumMap<>(EquipmentCategory.class);
        for (var entry : newPools.entrySet()) {
            reloaded.put(entry.getKey(), List.copyOf(entry.getValue()));
        }
        POOLS = reloaded;
    }

    /**
     * Tests run in a fixed order and the first match wins: an item in both the sword and axe tags
     * counts as MELEE_WEAPON, and one tagged as both axe and pickaxe counts as AXE. Ranged weapons
     * are found by the bow and crossbow enchantable tags, and the elytra is checked before the
     * armor tags. Anything unmatched returns null, so callers must handle null before looking up a
     * pool.
     */
    public static EquipmentCategory getCategory(ItemStack stack) {
        if (stack.is(ItemTags.SWORDS) || stack.is(Items.TRIDENT) || stack.is(Items.MACE)) {
            return EquipmentCategory.MELEE_WEAPON;
        }
        if (stack.is(ItemTags.AXES)) {
            return EquipmentCategory.AXE;
        }
        if (stack.is(ItemTags.PICKAXES)) {
            return EquipmentCategory.PICKAXE;
        }
        if (stack.is(ItemTags.SHOVELS)) {
            return EquipmentCategory.SHOVEL;
        }
        if (stack.is(ItemTags.HOES)) {
            return EquipmentCategory.HOE;
        }
        if (stack.is(ItemTags.BOW_ENCHANTABLE) || stack.is(ItemTags.CROSSBOW_ENCHANTABLE)) {
            return EquipmentCategory.RANGED_WEAPON;
        }
        if (stack.is(Items.ELYTRA)) {
            return EquipmentCategory.ELYTRA;
        }
        if (stack.is(ItemTags.HEAD_ARMOR)) {
            return EquipmentCategory.HEAD_ARMOR;
        }
        if (stack.is(ItemTags.CHEST_ARMOR)) {
            return EquipmentCategory.CHEST_ARMOR;
        }
        if (stack.is(ItemTags.LEG_ARMOR)) {
            return EquipmentCategory.LEG_ARMOR;
        }
        if (stack.is(ItemTags.FOOT_ARMOR)) {
            return EquipmentCategory.FOOT_ARMOR;
        }
        return null;
    }

    private static Map<BonusType, Rarity> buildMinRarity() {
        Map<BonusType, Rarity> map = new EnumMap<>(BonusType.class);
        // Common
        map.put(KNOCKBACK, Rarity.COMMON);
        map.put(EXPERIENCE_BOOST, Rarity.COMMON);
        map.put(STEP_ASSIST, Rarity.COMMON);
        map.put(TREASURE_HUNTER, Rarity.COMMON);
        // Uncommon
        map.put(LOOTERS, Rarity.UNCOMMON);
        map.put(LOOTER, Rarity.UNCOMMON);
        map.put(VITALITY, Rarity.UNCOMMON);
        map.put(STURDY, Rarity.UNCOMMON);
        map.put(SPEED_PROJECTILE, Rarity.UNCOMMON);
        map.put(FIRE_EFFECT, Rarity.UNCOMMON);
        // Rare
        map.put(LIFE_STEAL, Rarity.RARE);
        map.put(CONTINUOUS_SHOT, Rarity.RARE);
        map.put(FORTUNE, Rarity.RARE);
        map.put(DAMAGE_REDUCTION, Rarity.RARE);
        map.put(JUMP_BOOST, Rarity.RARE);
        // Epic
        map.put(CRIPPLE, Rarity.EPIC);
        map.put(EVASION, Rarity.EPIC);
        map.put(REFLECTION, Rarity.EPIC);
        map.put(TERRAIN_MASTER, Rarity.EPIC);
        map.put(AREA_TILL, Rarity.EPIC);
        // Legendary
        map.put(CRIT_CHANCE, Rarity.LEGENDARY);
        map.put(AUTO_SMELT, Rarity.LEGENDARY);
        map.put(CHAIN_EFFECT, Rarity.LEGENDARY);
        map.put(CHAIN_PIERCING, Rarity.LEGENDARY);
        map.put(CHAIN_RICOCHET, Rarity.LEGENDARY);
        map.put(VEIN_MINER, Rarity.LEGENDARY);
        map.put(TREE_CUTTER, Rarity.LEGENDARY);
        // Mythic
        map.put(INFINITE_AMMO, Rarity.MYTHIC);
        map.put(HEAVY_STOMP, Rarity.MYTHIC);
        map.put(FLASH_DASH, Rarity.MYTHIC);
        // Ancient
        map.put(HOVER, Rarity.ANCIENT);
        map.put(NIGHT_VISION_HUNTER_SENSE, Rarity.ANCIENT);
        // Named
        map.put(DRAGON_WINGS, Rarity.NAMED);
        return map;
    }

    /**
     * Every constant currently has an entry in MIN_RARITY, so the COMMON default only matters for
     * a constant added without one.
     */
    public static Rarity getMinRarity(BonusType type) {
        return MIN_RARITY.getOrDefault(type, Rarity.COMMON);
    }

    /**
     * Compares by Rarity declaration order, so Rarity constants must stay sorted from lowest to
     * highest. Example: CRIPPLE needs EPIC (ordinal 3), so tier RARE (2) gives false and LEGENDARY
     * (4) gives true.
     */
    public static boolean isUnlocked(BonusType type, Rarity tier) {
        return getMinRarity(type).ordinal() <= tier.ordinal();
    }

    /**
     * Both codecs write the constant's name, so renaming or removing a constant makes previously
     * saved or sent values fail to decode, because valueOf throws for an unknown name.
     */
    public static final Codec<BonusType> CODEC = Codec.STRING.xmap(BonusType::valueOf, Enum::name);
    public static final StreamCodec<ByteBuf, BonusType> STREAM_CODEC = ByteBufCodecs.STRING_UTF8.map(BonusType::valueOf, Enum::name);
}
