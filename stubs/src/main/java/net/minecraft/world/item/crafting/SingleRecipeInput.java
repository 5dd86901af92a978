// Stand-in for Minecraft's SingleRecipeInput (host, not this mod): one stack, as a furnace gets.
package net.minecraft.world.item.crafting;

import net.minecraft.world.item.ItemStack;

public record SingleRecipeInput(ItemStack item) implements RecipeInput {
}
