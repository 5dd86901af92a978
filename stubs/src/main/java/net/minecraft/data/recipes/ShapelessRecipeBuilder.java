// Stand-in for Minecraft's ShapelessRecipeBuilder (host, not this mod): builds a crafting_shapeless recipe as JSON.
package net.minecraft.data.recipes;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.level.ItemLike;

/**
 * Adds one ingredient entry per required item, so requires(item, 3) gives three identical entries,
 * then on save checks there are 1 to 9 and emits them as a crafting_shapeless ingredients array.
 */
public class ShapelessRecipeBuilder extends RecipeBuilder {
    private final List<Ingredient> ingredients = new ArrayList<>();

    public ShapelessRecipeBuilder(RecipeCategory category, ItemStack result) {
        super(category, result);
    }

    public static ShapelessRecipeBuilder shapeless(RecipeCategory category, ItemLike result, int count) {
        return new ShapelessRecipeBuilder(category, new ItemStack(result, count));
    }

    public static ShapelessRecipeBuilder shapeless(RecipeCategory category, ItemStack result) {
        return new ShapelessRecipeBuilder(category, result.copy());
    }

    public ShapelessRecipeBuilder requires(ItemLike item) {
        return requires(item, 1);
    }

    public ShapelessRecipeBuilder requires(ItemLike item, int quantity) {
        for (int i = 0; i < quantity; i++) {
            ingredients.add(Ingredient.of(item));
        }
        return this;
    }

    @Override
    protected String body(ResourceLocation id, JsonObject json) {
        if (ingredients.isEmpty() || ingredients.size() > 9) {
            throw new IllegalStateException("Shapeless recipe " + id + " needs 1 to 9 ingredients, has " + ingredients.size());
        }
        JsonArray list = new JsonArray();
        ingredients.forEach(ingredient -> list.add(ingredientJson(ingredient)));
        json.add("ingredients", list);
        return "minecraft:crafting_shapeless";
    }
}
