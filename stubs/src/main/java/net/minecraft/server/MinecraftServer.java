// Stand-in for Minecraft's MinecraftServer (host, not this mod): the server a ServerLevel belongs to, holding the recipes.
package net.minecraft.server;

import net.minecraft.world.item.crafting.RecipeManager;

public class MinecraftServer {
    private final RecipeManager recipeManager = new RecipeManager();

    public RecipeManager getRecipeManager() {
        return recipeManager;
    }
}
