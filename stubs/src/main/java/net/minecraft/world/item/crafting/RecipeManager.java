// Stand-in for Minecraft's RecipeManager (host, not this mod): answers recipe look-ups from a small vanilla table.
package net.minecraft.world.item.crafting;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.Bootstrap;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class RecipeManager {
    private final List<RecipeHolder<?>> recipes = new ArrayList<>();

    /** Smelting: raw metals and metal ores to ingots, cobblestone to stone, oak log to charcoal. */
    public RecipeManager() {
        Bootstrap.bootStrap();
        String[][] smelting = {{"raw_iron", "iron_ingot"}, {"iron_ore", "iron_ingot"}, {"raw_gold", "gold_ingot"},
                {"gold_ore", "gold_ingot"}, {"raw_copper", "copper_ingot"}, {"copper_ore", "copper_ingot"},
                {"cobblestone", "stone"}, {"oak_log", "charcoal"}};
        for (String[] r : smelting) {
            recipes.add(new RecipeHolder<>(ResourceLocation.fromNamespaceAndPath("minecraft", r[1] + "_from_smelting_" + r[0]),
                    new SmeltingRecipe(Ingredient.of(item(r[0])), new ItemStack(item(r[1])))));
        }
    }

    private static Item item(String name) {
        return BuiltInRegistries.ITEM.get(ResourceLocation.fromNamespaceAndPath("minecraft", name));
    }

    /** The first recipe of the type that matches the input. */
    @SuppressWarnings("unchecked")
    public <I extends RecipeInput, T extends Recipe<I>> Optional<RecipeHolder<T>> getRecipeFor(RecipeType<T> type, I input,
                                                                                            Level level) {
        return recipes.stream().filter(h -> h.value().getType() == type && ((T) h.value()).matches(input, level))
                .map(h -> (RecipeHolder<T>) h).findFirst();
    }
}
