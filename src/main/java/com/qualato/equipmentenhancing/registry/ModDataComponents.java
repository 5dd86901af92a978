/*
 * Registers four item data component types: enhancement level, bonus list, ingot tier and
 * enhancement UUID. Each is persistent, saved with its Codec, and network-synchronized with its
 * stream codec, so values on an ItemStack survive world saves and reach clients. The level uses
 * Codec.INT on disk but VAR_INT on the wire, so a level from 0 to 127 costs one byte.
 */
package com.qualato.equipmentenhancing.registry;

import com.mojang.serialization.Codec;
import com.qualato.equipmentenhancing.util.EnhancementBonus;
import com.qualato.equipmentenhancing.util.Rarity;

import java.util.List;
import java.util.UUID;

import net.minecraft.core.UUIDUtil;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.codec.ByteBufCodecs;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModDataComponents {

    /**
     * Every holder below stays unresolved until this register fires during mod loading; reading a
     * component type earlier fails.
     */
    public static final DeferredRegister<DataComponentType<?>> DATA_COMPONENT_TYPES =
        DeferredRegister.create(Registries.DATA_COMPONENT_TYPE, "equipmentenhancing");

    /** 强化等级 */
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<Integer>> ENHANCEMENT_LEVEL =
        DATA_COMPONENT_TYPES.register("enhancement_level", () -> DataComponentType.<Integer>builder()
            .persistent(Codec.INT)
            .networkSynchronized(ByteBufCodecs.VAR_INT)
            .build());

    /** 装备部件的强化加成列表 */
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<List<EnhancementBonus>>> ENHANCEMENT_BONUSES =
        DATA_COMPONENT_TYPES.register("enhancement_bonuses", () -> DataComponentType.<List<EnhancementBonus>>builder()
            .persistent(EnhancementBonus.LIST_CODEC)
            .networkSynchronized(EnhancementBonus.LIST_STREAM_CODEC)
            .build());

    /** 强化钥匙稀有度 */
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<Rarity>> INGOT_TIER =
        DATA_COMPONENT_TYPES.register("ingot_tier", () -> DataComponentType.<Rarity>builder()
            .persistent(Rarity.CODEC)
            .networkSynchronized(Rarity.STREAM_CODEC)
            .build());

    /** 强化的 UUID */
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<UUID>> ENHANCEMENT_UUID =
        DATA_COMPONENT_TYPES.register("enhancement_uuid", () -> DataComponentType.<UUID>builder()
            .persistent(UUIDUtil.CODEC)
            .networkSynchronized(UUIDUtil.STREAM_CODEC)
            .build());

    /**
     * The class holds only static registrations and cannot be instantiated from outside.
     */
    private ModDataComponents() {
    }
}
