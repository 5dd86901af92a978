// Stand-in for Minecraft's RecipeOutput (host, not this mod): receives each finished recipe as JSON.
package net.minecraft.data.recipes;

import com.google.gson.JsonObject;

import net.minecraft.core.HolderLookup;
import net.minecraft.resources.ResourceLocation;

public interface RecipeOutput {
    HolderLookup.Provider registries();

    void accept(ResourceLocation id, JsonObject recipe);
}
