// Stand-in for Minecraft's RecipeBuilder (host, not this mod): result, category and unlock criteria shared by the recipe builders.
package net.minecraft.data.recipes;

import java.util.LinkedHashMap;
import java.util.Map;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import net.minecraft.advancements.Criterion;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;

public abstract class RecipeBuilder {
    private final RecipeCategory category;
    private final ItemStack result;
    private final Map<String, Criterion> criteria = new LinkedHashMap<>();

    protected RecipeBuilder(RecipeCategory category, ItemStack result) {
        this.category = category;
        this.result = result;
    }

    public RecipeBuilder unlockedBy(String name, Criterion criterion) {
        criteria.put(name, criterion);
        return this;
    }

    /** Type name and the recipe's own fields; throws IllegalStateException when the recipe is malformed. */
    protected abstract String body(ResourceLocation id, JsonObject json);

    /** Writes {type, category, ...body, result}; the result keeps its components (ItemStack.save through their persistent codecs). */
    public void save(RecipeOutput output, ResourceLocation id) {
        if (criteria.isEmpty()) {
            throw new IllegalStateException("No way of obtaining recipe " + id);
        }
        JsonObject body = new JsonObject();
        String type = body(id, body);
        JsonObject json = new JsonObject();
        json.addProperty("type", type);
        json.addProperty("category", category.getFolderName());
        body.entrySet().forEach(e -> json.add(e.getKey(), e.getValue()));
        json.add("result", new Gson().toJsonTree(result.save(output.registries()).toTree()));
        output.accept(id, json);
    }

    protected static JsonElement ingredientJson(Ingredient ingredient) {
        return new Gson().toJsonTree(Ingredient.CODEC.encode(ingredient));
    }
}
