/*
 * Generates the enhanced anvil's block model, reusing the vanilla anvil template with this mod's
 * body and top textures, and a blockstate that turns that model for each horizontal facing.
 */
package com.qualato.equipmentenhancing.datagen.providers;

import com.qualato.equipmentenhancing.registry.ModBlocks;

import net.minecraft.data.PackOutput;
import net.neoforged.neoforge.client.model.generators.BlockModelBuilder;
import net.neoforged.neoforge.client.model.generators.BlockStateProvider;
import net.neoforged.neoforge.client.model.generators.ModelFile;
import net.neoforged.neoforge.common.data.ExistingFileHelper;

public class ModBlockStateProvider extends BlockStateProvider {
    /**
     * Kept so the parent reference to the vanilla template can be built with the same helper that
     * checks that the file exists.
     */
    private final ExistingFileHelper existingFileHelper;

    public ModBlockStateProvider(PackOutput output, ExistingFileHelper existingFileHelper) {
        super(output, "equipmentenhancing", existingFileHelper);
        this.existingFileHelper = existingFileHelper;
    }

    @Override
    protected void registerStatesAndModels() {
        // A bare name is placed in the block folder, so this model is written as
        // block/enhanced_anvil, the path the item model provider uses as its parent.
        BlockModelBuilder anvil = models().getBuilder("enhanced_anvil")
                .parent(new ModelFile.ExistingModelFile(mcLoc("block/template_anvil"), existingFileHelper))
                .texture("body", modLoc("block/enhancement_anvil"))
                .texture("top", modLoc("block/enhancement_anvil_top"));
        // One model serves every facing value and is rotated around the vertical axis.
        horizontalBlock(ModBlocks.ENHANCED_ANVIL.get(), anvil);
    }
}
