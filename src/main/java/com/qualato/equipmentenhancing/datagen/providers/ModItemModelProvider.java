/*
 * Generates item models: flat generated models for the four ingredient items, and, for the anvil's
 * block item, a model that only inherits the enhanced anvil block model.
 */
package com.qualato.equipmentenhancing.datagen.providers;

import com.qualato.equipmentenhancing.registry.ModItems;

import net.minecraft.data.PackOutput;
import net.neoforged.neoforge.client.model.generators.ItemModelProvider;
import net.neoforged.neoforge.common.data.ExistingFileHelper;

public class ModItemModelProvider extends ItemModelProvider {
    public ModItemModelProvider(PackOutput output, ExistingFileHelper existingFileHelper) {
        super(output, "equipmentenhancing", existingFileHelper);
    }

    @Override
    protected void registerModels() {
        basicItem(ModItems.ENHANCEMENT_INGOT.get());
        basicItem(ModItems.JELLY_INGOT.get());
        basicItem(ModItems.REPAIR_INGOT.get());
        basicItem(ModItems.PROTECTION_JELLY.get());
        // The model is named after the item's registry path, and its parent must match the block
        // model path written by the blockstate provider.
        withExistingParent(ModItems.ENHANCED_ANVIL_ITEM.getId().getPath(),
                modLoc("block/enhanced_anvil"));
    }
}
