/*
 * Generates crafting recipes for the two tiered ingot families, the repair ingot, the enhanced
 * anvil and protection jelly. All tiers of a family craft the same item, so tieredIngot builds a
 * result stack of four that carries the tier as a data component and a colored custom name. Each
 * tier is then its own shapeless recipe, told apart only by those components and its recipe id.
 * The fixed-item recipes are built inline with explicit ids in the equipmentenhancing namespace,
 * and each recipe unlocks once the player holds any of its trigger items.
 */
package com.qualato.equipmentenhancing.datagen.providers;

import com.qualato.equipmentenhancing.registry.ModDataComponents;
import com.qualato.equipmentenhancing.registry.ModItems;
import com.qualato.equipmentenhancing.util.Rarity;

import java.util.concurrent.CompletableFuture;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.component.DataComponents;
import net.minecraft.data.PackOutput;
import net.minecraft.data.recipes.RecipeCategory;
import net.minecraft.data.recipes.RecipeOutput;
import net.minecraft.data.recipes.RecipeProvider;
import net.minecraft.data.recipes.ShapedRecipeBuilder;
import net.minecraft.data.recipes.ShapelessRecipeBuilder;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.level.ItemLike;
import net.neoforged.neoforge.registries.DeferredItem;

public class ModRecipeProvider extends RecipeProvider {
    public ModRecipeProvider(PackOutput output, CompletableFuture<HolderLookup.Provider> lookupProvider) {
        super(output, lookupProvider);
    }

    /**
     * The repair ingot needs one of each of its three items. The anvil accepts any plank through
     * the planks tag, with a vanilla anvil in the center. Protection jelly yields three per craft.
     * In every shapeless tier, the ingredient counts must add up to at most nine, the size of the
     * crafting grid; for example, common enhancement uses 4 cobblestone plus 2 coal, which is six
     * slots.
     */
    @Override
    protected void buildRecipes(RecipeOutput recipeOutput) {
        // Enhancement Ingots - shapeless
        tieredIngot(recipeOutput, "enhancement_ingot_common", ModItems.ENHANCEMENT_INGOT, "Enhancement Ingot", Rarity.COMMON,
                ing(Items.COBBLESTONE, 4, "cobblestone"), ing(Items.COAL, 2, "coal"));
        // Every tier call passes a different recipe name, because all eight tiers produce the same
        // item and only the name keeps their ids apart.
        tieredIngot(recipeOutput, "enhancement_ingot_uncommon", ModItems.ENHANCEMENT_INGOT, "Enhancement Ingot", Rarity.UNCOMMON,
                ing(Items.IRON_INGOT, 4, "iron_ingot"), ing(Items.REDSTONE, 2, "redstone"));
        tieredIngot(recipeOutput, "enhancement_ingot_rare", ModItems.ENHANCEMENT_INGOT, "Enhancement Ingot", Rarity.RARE,
                ing(Items.GOLD_INGOT, 4, "gold_ingot"), ing(Items.LAPIS_LAZULI, 2, "lapis_lazuli"));
        tieredIngot(recipeOutput, "enhancement_ingot_epic", ModItems.ENHANCEMENT_INGOT, "Enhancement Ingot", Rarity.EPIC,
                ing(Items.DIAMOND, 2, "diamond"), ing(Items.AMETHYST_SHARD, 4, "amethyst_shard"));
        tieredIngot(recipeOutput, "enhancement_ingot_legendary", ModItems.ENHANCEMENT_INGOT, "Enhancement Ingot", Rarity.LEGENDARY,
                ing(Items.DIAMOND, 4, "diamond"), ing(Items.BLAZE_POWDER, 2, "blaze_powder"));
        tieredIngot(recipeOutput, "enhancement_ingot_mythic", ModItems.ENHANCEMENT_INGOT, "Enhancement Ingot", Rarity.MYTHIC,
                ing(Items.DIAMOND_BLOCK, 1, "diamond_block"), ing(Items.GHAST_TEAR, 4, "ghast_tear"));
        tieredIngot(recipeOutput, "enhancement_ingot_ancient", ModItems.ENHANCEMENT_INGOT, "Enhancement Ingot", Rarity.ANCIENT,
                ing(Items.NETHERITE_SCRAP, 4, "netherite_scrap"), ing(Items.DIAMOND_BLOCK, 2, "diamond_block"));
        tieredIngot(recipeOutput, "enhancement_ingot_named", ModItems.ENHANCEMENT_INGOT, "Enhancement Ingot", Rarity.NAMED,
                ing(Items.NETHERITE_INGOT, 4, "netherite_ingot"), ing(Items.DIAMOND_BLOCK, 1, "diamond_block"));

        // Jelly Ingots - shapeless
        tieredIngot(recipeOutput, "jelly_ingot_common", ModItems.JELLY_INGOT, "Jelly Ingot", Rarity.COMMON,
                ing(Items.IRON_INGOT, 4, "iron_ingot"), ing(Items.SLIME_BALL, 1, "slime_ball"));
        tieredIngot(recipeOutput, "jelly_ingot_uncommon", ModItems.JELLY_INGOT, "Jelly Ingot", Rarity.UNCOMMON,
                ing(Items.GOLD_INGOT, 4, "gold_ingot"), ing(Items.SLIME_BALL, 2, "slime_ball"));
        tieredIngot(recipeOutput, "jelly_ingot_rare", ModItems.JELLY_INGOT, "Jelly Ingot", Rarity.RARE,
                ing(Items.DIAMOND, 2, "diamond"), ing(Items.SLIME_BALL, 4, "slime_ball"));
        tieredIngot(recipeOutput, "jelly_ingot_epic", ModItems.JELLY_INGOT, "Jelly Ingot", Rarity.EPIC,
                ing(Items.DIAMOND, 4, "diamond"), ing(Items.SLIME_BLOCK, 1, "slime_block"));
        tieredIngot(recipeOutput, "jelly_ingot_legendary", ModItems.JELLY_INGOT, "Jelly Ingot", Rarity.LEGENDARY,
                ing(Items.DIAMOND_BLOCK, 1, "diamond_block"), ing(Items.SLIME_BLOCK, 2, "slime_block"));
        tieredIngot(recipeOutput, "jelly_ingot_mythic", ModItems.JELLY_INGOT, "Jelly Ingot", Rarity.MYTHIC,
                ing(Items.NETHERITE_SCRAP, 4, "netherite_scrap"), ing(Items.SLIME_BLOCK, 2, "slime_block"));
        tieredIngot(recipeOutput, "jelly_ingot_ancient", ModItems.JELLY_INGOT, "Jelly Ingot", Rarity.ANCIENT,
                ing(Items.NETHERITE_INGOT, 4, "netherite_ingot"), ing(Items.SLIME_BLOCK, 3, "slime_block"));
        // This is the only tier with three ingredients; the varargs loop accepts any number, and 1
        // totem + 4 netherite ingots + 4 slime blocks fills all nine slots.
        tieredIngot(recipeOutput, "jelly_ingot_named", ModItems.JELLY_INGOT, "Jelly Ingot", Rarity.NAMED,
                ing(Items.TOTEM_OF_UNDYING, 1, "totem_of_undying"), ing(Items.NETHERITE_INGOT, 4, "netherite_ingot"),
                ing(Items.SLIME_BLOCK, 4, "slime_block"));

        // Repair Ingot - shapeless
        ShapelessRecipeBuilder.shapeless(RecipeCategory.MISC, ModItems.REPAIR_INGOT.get(), 1)
                .requires(Items.NETHERITE_SCRAP)
                .requires(Items.DIAMOND)
                .requires(Items.EMERALD)
                .unlockedBy("has_netherite_scrap", has(Items.NETHERITE_SCRAP))
                .unlockedBy("has_diamond", has(Items.DIAMOND))
                .unlockedBy("has_emerald", has(Items.EMERALD))
                .save(recipeOutput, ResourceLocation.fromNamespaceAndPath("equipmentenhancing", "repair_ingot"));

        // Enhanced Anvil - shaped
        //      www
        //      iAi
        //      iii
        ShapedRecipeBuilder.shaped(RecipeCategory.MISC, ModItems.ENHANCED_ANVIL_ITEM.get(), 1)
                .define('w', Ingredient.of(ItemTags.PLANKS))
                .define('i', Items.IRON_INGOT)
                .define('A', Items.ANVIL)
                .pattern("www")
                .pattern("iAi")
                .pattern("iii")
                .unlockedBy("has_anvil", has(Items.ANVIL))
                .unlockedBy("has_iron_ingot", has(Items.IRON_INGOT))
                .save(recipeOutput, ResourceLocation.fromNamespaceAndPath("equipmentenhancing", "enhanced_anvil"));

        // Protection Jelly - shaped
        //      APA
        //      PMP
        //      APA
        ShapedRecipeBuilder.shaped(RecipeCategory.MISC, ModItems.PROTECTION_JELLY.get(), 3)
                .define('A', Items.AMETHYST_SHARD)
                .define('P', Items.PHANTOM_MEMBRANE)
                .define('M', Items.MAGMA_CREAM)
                .pattern("APA")
                .pattern("PMP")
                .pattern("APA")
                .unlockedBy("has_magma_cream", has(Items.MAGMA_CREAM))
                .save(recipeOutput, ResourceLocation.fromNamespaceAndPath("equipmentenhancing", "protection_jelly"));
    }

    /**
     * Holds an ingredient item, the number of copies the recipe needs, and the suffix that becomes
     * the unlock criterion name has_<criterion>.
     */
    private record IngredientEntry(ItemLike item, int count, String criterion) {}

    private static IngredientEntry ing(ItemLike item, int count, String criterion) {
        return new IngredientEntry(item, count, criterion);
    }

    /**
     * Builds and saves one tiered shapeless recipe. Criterion suffixes should differ within a
     * call, because each becomes a separately named unlock criterion.
     */
    private void tieredIngot(RecipeOutput output, String name, DeferredItem<Item> result, String displayName, Rarity tier, IngredientEntry... ingredients) {
        // Every tier yields four ingots; only the components set below tell the tiers apart.
        ItemStack stack = new ItemStack(result.get(), 4);
        // The tier is carried on the result stack, so a crafted ingot holds it as component data
        // instead of needing a separate item per tier.
        stack.set(ModDataComponents.INGOT_TIER.get(), tier);
        // For example, "Jelly Ingot" with tier RARE becomes "Jelly Ingot" followed by the tier's
        // display name in parentheses, colored with that tier's text color.
        stack.set(DataComponents.CUSTOM_NAME,
                Component.literal(displayName + " (" + tier.displayName() + ")").withStyle(s -> s.withColor(tier.textColor())));

        ShapelessRecipeBuilder builder = ShapelessRecipeBuilder.shapeless(RecipeCategory.MISC, stack);
        for (IngredientEntry entry : ingredients) {
            // A count adds the item that many times, and each copy takes its own grid slot.
            builder.requires(entry.item(), entry.count());
            // Holding any one listed item unlocks the recipe, because the builder joins its
            // criteria with OR.
            builder.unlockedBy("has_" + entry.criterion(), has(entry.item()));
        }
        // The id comes from name, not from the result item; reusing a name across calls would make
        // recipe generation fail as a duplicate.
        builder.save(output, ResourceLocation.fromNamespaceAndPath("equipmentenhancing", name));
    }
}
