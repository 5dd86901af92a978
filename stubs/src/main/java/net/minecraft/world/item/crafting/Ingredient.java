// Stand-in for Minecraft's Ingredient (host, not this mod): items or an item tag that a recipe slot accepts.
package net.minecraft.world.item.crafting;

import com.mojang.serialization.Codec;

import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;

public final class Ingredient implements Predicate<ItemStack> {
    /** Tree form as in recipe files: {"item": id}, {"tag": id}, or a list of {"item": id}. */
    public static final Codec<Ingredient> CODEC = Codec.of(Ingredient::encode, Ingredient::decode);

    private final List<Item> items;
    private final TagKey<Item> tag;

    private Ingredient(List<Item> items, TagKey<Item> tag) {
        this.items = items;
        this.tag = tag;
    }

    public static Ingredient of(ItemLike... items) {
        return new Ingredient(List.of(items).stream().map(ItemLike::asItem).toList(), null);
    }

    public static Ingredient of(TagKey<Item> tag) {
        return new Ingredient(List.of(), tag);
    }

    @Override
    public boolean test(ItemStack stack) {
        return !stack.isEmpty() && (tag != null ? stack.is(tag) : items.contains(stack.getItem()));
    }

    private static Object encode(Ingredient ingredient) {
        if (ingredient.tag != null) {
            return Map.of("tag", ingredient.tag.location().toString());
        }
        List<Object> list = ingredient.items.stream()
                .map(item -> (Object) Map.of("item", BuiltInRegistries.ITEM.getKey(item).toString())).toList();
        return list.size() == 1 ? list.get(0) : list;
    }

    private static Ingredient decode(Object tree) {
        if (tree instanceof List<?> list) {
            // Only the items of each list entry are kept, so a tag entry inside a list is dropped
            // in this stub, unlike Minecraft, which keeps tags within lists.
            return new Ingredient(list.stream().flatMap(entry -> decode(entry).items.stream()).toList(), null);
        }
        Map<?, ?> map = tree instanceof Map<?, ?> m ? m : Map.of();
        if (map.get("tag") != null) {
            return of(TagKey.create(Registries.ITEM, ResourceLocation.parse(Codec.STRING.decode(map.get("tag")))));
        }
        Item item = map.get("item") == null ? null
                : BuiltInRegistries.ITEM.get(ResourceLocation.parse(Codec.STRING.decode(map.get("item"))));
        if (item == null) {
            throw new IllegalArgumentException("Not an ingredient: " + tree);
        }
        return of(item);
    }
}
