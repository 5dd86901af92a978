// Stand-in for Minecraft's ShapedRecipeBuilder (host, not this mod): builds a crafting_shaped recipe as JSON.
package net.minecraft.data.recipes;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.level.ItemLike;

/**
 * Collects pattern rows and a symbol key, then on save checks that the non-space symbols in the
 * pattern are exactly the defined ones before emitting key and pattern under the crafting_shaped
 * type.
 */
public class ShapedRecipeBuilder extends RecipeBuilder {
    private final List<String> rows = new ArrayList<>();
    private final Map<Character, Ingredient> key = new LinkedHashMap<>();

    public ShapedRecipeBuilder(RecipeCategory category, ItemStack result) {
        super(category, result);
    }

    public static ShapedRecipeBuilder shaped(RecipeCategory category, ItemLike result, int count) {
        return new ShapedRecipeBuilder(category, new ItemStack(result, count));
    }

    public ShapedRecipeBuilder define(Character symbol, ItemLike item) {
        return define(symbol, Ingredient.of(item));
    }

    public ShapedRecipeBuilder define(Character symbol, Ingredient ingredient) {
        if (symbol == ' ' || key.putIfAbsent(symbol, ingredient) != null) {
            throw new IllegalArgumentException("Symbol '" + symbol + "' is reserved or already defined");
        }
        return this;
    }

    public ShapedRecipeBuilder pattern(String row) {
        if (!rows.isEmpty() && row.length() != rows.get(0).length()) {
            throw new IllegalArgumentException("Pattern must be the same width on every line!");
        }
        rows.add(row);
        return this;
    }

    /** Every pattern symbol must be defined and every defined symbol used. */
    @Override
    protected String body(ResourceLocation id, JsonObject json) {
        Set<Character> used = new HashSet<>();
        rows.forEach(row -> row.chars().filter(c -> c != ' ').forEach(c -> used.add((char) c)));
        if (rows.isEmpty() || !used.equals(key.keySet())) {
            throw new IllegalStateException("Pattern of shaped recipe " + id + " uses " + used + " but defines " + key.keySet());
        }
        JsonObject keys = new JsonObject();
        key.forEach((symbol, ingredient) -> keys.add(String.valueOf(symbol), ingredientJson(ingredient)));
        JsonArray pattern = new JsonArray();
        rows.forEach(pattern::add);
        json.add("key", keys);
        json.add("pattern", pattern);
        return "minecraft:crafting_shaped";
    }
}
