/*
 * Registers the block entity type for the enhanced anvil, tying EnhancedAnvilBlockEntity's
 * constructor to the ENHANCED_ANVIL block as its only valid block. The holder resolves only once
 * BLOCK_ENTITIES is attached to the mod event bus.
 */
package com.qualato.equipmentenhancing.registry;

import com.qualato.equipmentenhancing.block.entity.EnhancedAnvilBlockEntity;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModBlockEntities {

    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES =
        DeferredRegister.create(Registries.BLOCK_ENTITY_TYPE, "equipmentenhancing");

    /**
     * The supplier runs during registry events, after blocks exist, so
     * ModBlocks.ENHANCED_ANVIL.get() is bound; build(null) passes no data-fixer type.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<EnhancedAnvilBlockEntity>>
        ENHANCED_ANVIL_BE = BLOCK_ENTITIES.register("enhanced_anvil",
            () -> BlockEntityType.Builder.of(EnhancedAnvilBlockEntity::new, ModBlocks.ENHANCED_ANVIL.get()).build(null));

    private ModBlockEntities() {
    }
}
