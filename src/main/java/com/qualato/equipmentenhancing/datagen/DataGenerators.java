package com.qualato.equipmentenhancing.datagen;

import com.qualato.equipmentenhancing.datagen.providers.ModBlockStateProvider;
import com.qualato.equipmentenhancing.datagen.providers.ModItemModelProvider;
import com.qualato.equipmentenhancing.datagen.providers.ModRecipeProvider;

import java.util.concurrent.CompletableFuture;

import net.minecraft.core.HolderLookup;
import net.minecraft.data.DataGenerator;
import net.minecraft.data.PackOutput;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.common.data.ExistingFileHelper;
import net.neoforged.neoforge.data.event.GatherDataEvent;

/**
 * Hands the mod's data providers to the data generator when a data run gathers them.
 */
@EventBusSubscriber(modid = "equipmentenhancing", bus = EventBusSubscriber.Bus.MOD)
public final class DataGenerators {

    /**
     * The block state provider is added before the item model provider, because the anvil's item
     * model takes the block model it generates as its parent.
     */
    @SubscribeEvent
    public static void gatherData(GatherDataEvent event) {
        DataGenerator generator = event.getGenerator();
        PackOutput packOutput = generator.getPackOutput();
        CompletableFuture<HolderLookup.Provider> lookupProvider = event.getLookupProvider();
        ExistingFileHelper existingFileHelper = event.getExistingFileHelper();

        generator.addProvider(event.includeClient(), new ModBlockStateProvider(packOutput, existingFileHelper));
        generator.addProvider(event.includeClient(), new ModItemModelProvider(packOutput, existingFileHelper));
        generator.addProvider(event.includeServer(), new ModRecipeProvider(packOutput, lookupProvider));
    }

    private DataGenerators() {}
}
