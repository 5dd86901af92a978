/*
 * Declares the enhanced anvil block through a deferred block register, fixing its mining hardness,
 * blast resistance, anvil sounds and the rule that it drops only when mined with a suitable tool.
 */
package com.qualato.equipmentenhancing.registry;

import com.qualato.equipmentenhancing.block.EnhancedAnvilBlock;

import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModBlocks {

    public static final DeferredRegister.Blocks BLOCKS =
        DeferredRegister.createBlocks("equipmentenhancing");

    /**
     * With requiresCorrectToolForDrops, breaking the block with an unsuitable tool yields no drop;
     * which tools count is set by block tags, not here.
     */
    public static final DeferredBlock<EnhancedAnvilBlock> ENHANCED_ANVIL =
        BLOCKS.register("enhanced_anvil", registryName ->
            new EnhancedAnvilBlock(BlockBehaviour.Properties.of()
                .destroyTime(5.0F)
                .explosionResistance(1200.0F) // 高爆炸抗性
                .sound(SoundType.ANVIL)
                .requiresCorrectToolForDrops()
            )
        );

    private ModBlocks() {
    }
}
