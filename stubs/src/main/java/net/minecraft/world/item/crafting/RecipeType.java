// Stand-in for Minecraft's RecipeType (host, not this mod): the kinds of recipe the stand-in knows.
package net.minecraft.world.item.crafting;

public interface RecipeType<T extends Recipe<?>> {
    RecipeType<SmeltingRecipe> SMELTING = new RecipeType<>() {
        @Override
        public String toString() {
            return "smelting";
        }
    };
}
