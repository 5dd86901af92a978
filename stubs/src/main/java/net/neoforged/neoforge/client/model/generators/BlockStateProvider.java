// Stand-in for NeoForge's BlockStateProvider (host, not this mod): writes block state files and their block models.
package net.neoforged.neoforge.client.model.generators;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

import com.google.gson.JsonObject;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.data.CachedOutput;
import net.minecraft.data.DataProvider;
import net.minecraft.data.PackOutput;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.neoforged.neoforge.common.data.ExistingFileHelper;

public abstract class BlockStateProvider implements DataProvider {
    private static final String[] HORIZONTAL = {"north", "east", "south", "west"};

    private final PackOutput output;
    private final String modid;
    private final BlockModelProvider blockModels;
    private final Map<Block, JsonObject> registeredBlocks = new LinkedHashMap<>();

    public BlockStateProvider(PackOutput output, String modid, ExistingFileHelper existingFileHelper) {
        this.output = output;
        this.modid = modid;
        this.blockModels = new BlockModelProvider(output, modid, existingFileHelper) {
            @Override
            protected void registerModels() {
            }
        };
    }

    protected abstract void registerStatesAndModels();

    public BlockModelProvider models() {
        return blockModels;
    }

    public ResourceLocation modLoc(String name) {
        return ResourceLocation.fromNamespaceAndPath(modid, name);
    }

    public ResourceLocation mcLoc(String name) {
        return ResourceLocation.fromNamespaceAndPath("minecraft", name);
    }

    /** One variant per horizontal facing, the model turned 0/90/180/270 degrees for north/east/south/west. */
    public void horizontalBlock(Block block, ModelFile model) {
        JsonObject variants = new JsonObject();
        // Writes variants keyed only by facing, whatever other properties the block has.
        // NeoForge's horizontalBlock writes one variant for every full block state, keyed by all
        // of its properties, and reads the facing from each state.
        for (int i = 0; i < HORIZONTAL.length; i++) {
            JsonObject variant = new JsonObject();
            variant.addProperty("model", model.getLocation().toString());
            if (i > 0) {
                variant.addProperty("y", i * 90);
            }
            variants.add("facing=" + HORIZONTAL[i], variant);
        }
        JsonObject json = new JsonObject();
        json.add("variants", variants);
        if (registeredBlocks.put(block, json) != null) {
            throw new IllegalArgumentException("Block state for " + BuiltInRegistries.BLOCK.getKey(block) + " already registered");
        }
    }

    @Override
    public CompletableFuture<?> run(CachedOutput cache) {
        blockModels.generatedModels.clear();
        registeredBlocks.clear();
        registerStatesAndModels();
        List<CompletableFuture<?>> writes = new ArrayList<>();
        writes.add(blockModels.generateAll(cache));
        registeredBlocks.forEach((block, json) -> writes.add(DataProvider.saveStable(cache, json,
                output.json(PackOutput.Target.RESOURCE_PACK, "blockstates", BuiltInRegistries.BLOCK.getKey(block)))));
        return CompletableFuture.allOf(writes.toArray(CompletableFuture[]::new));
    }

    @Override
    public String getName() {
        return "Block States: " + modid;
    }
}
