// Stand-in for Minecraft's RecipeProvider (host, not this mod): runs a mod's recipe builders and writes data/<ns>/recipe/<id>.json.
package net.minecraft.data.recipes;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CompletableFuture;

import com.google.gson.JsonObject;

import net.minecraft.advancements.Criterion;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.data.CachedOutput;
import net.minecraft.data.DataProvider;
import net.minecraft.data.PackOutput;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.ItemLike;

/**
 * Runs buildRecipes once the registries future completes and writes each recipe JSON under the
 * data pack's recipe folder, rejecting a repeated id; unlike Minecraft, no unlock advancement file
 * is written, so criteria are required but never saved.
 */
public abstract class RecipeProvider implements DataProvider {
    private final PackOutput output;
    private final CompletableFuture<HolderLookup.Provider> registries;

    public RecipeProvider(PackOutput output, CompletableFuture<HolderLookup.Provider> registries) {
        this.output = output;
        this.registries = registries;
    }

    protected abstract void buildRecipes(RecipeOutput recipeOutput);

    protected static Criterion has(ItemLike item) {
        return new Criterion("minecraft:inventory_changed", BuiltInRegistries.ITEM.getKey(item.asItem()));
    }

    @Override
    public CompletableFuture<?> run(CachedOutput cache) {
        return registries.thenCompose(provider -> {
            Set<ResourceLocation> seen = new HashSet<>();
            List<CompletableFuture<?>> writes = new ArrayList<>();
            buildRecipes(new RecipeOutput() {
                @Override
                public HolderLookup.Provider registries() {
                    return provider;
                }

                @Override
                public void accept(ResourceLocation id, JsonObject recipe) {
                    if (!seen.add(id)) {
                        throw new IllegalStateException("Duplicate recipe " + id);
                    }
                    writes.add(DataProvider.saveStable(cache, recipe, output.json(PackOutput.Target.DATA_PACK, "recipe", id)));
                }
            });
            return CompletableFuture.allOf(writes.toArray(CompletableFuture[]::new));
        });
    }

    @Override
    public String getName() {
        return "Recipes";
    }
}
