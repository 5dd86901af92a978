// Stand-in for Minecraft's ItemStack (host, not this mod): a count of an item with components over the item's prototype.
package net.minecraft.world.item;

import com.mojang.serialization.Codec;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.component.DataComponentMap;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.component.PatchedDataComponentMap;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.component.ItemLore;
import net.minecraft.world.level.ItemLike;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.common.extensions.IItemStackExtension;
import net.neoforged.neoforge.event.entity.player.ItemTooltipEvent;
import standin.TagTable;

public final class ItemStack implements IItemStackExtension {
    public static final ItemStack EMPTY = new ItemStack(null, 0, null);
    /** Tree form: the saved compound {id, count, components}. */
    public static final Codec<ItemStack> CODEC = Codec.of(stack -> stack.save(null).toTree(), tree -> {
        // Minecraft's codec also limits the count to 1 to 99, while this stub accepts any positive
        // count.
        ItemStack stack = Tag.fromTree(tree) instanceof CompoundTag tag ? parseOptional(null, tag) : EMPTY;
        if (stack.isEmpty()) {
            throw new IllegalArgumentException("Not an item stack: " + tree);
        }
        return stack;
    });

    private final Item item;
    private int count;
    private final PatchedDataComponentMap components;

    public ItemStack(ItemLike item) {
        this(item, 1);
    }

    public ItemStack(ItemLike item, int count) {
        this(item.asItem(), count, null);
    }

    private ItemStack(Item item, int count, PatchedDataComponentMap components) {
        this.item = item;
        this.count = count;
        this.components = components != null ? components
                : new PatchedDataComponentMap(item == null ? DataComponentMap.EMPTY : item.components());
    }

    public boolean isEmpty() {
        return item == null || item == Items.AIR || count <= 0;
    }

    public Item getItem() {
        return isEmpty() ? Items.AIR : item;
    }

    public int getCount() {
        return isEmpty() ? 0 : count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void grow(int amount) {
        count += amount;
    }

    public void shrink(int amount) {
        count -= amount;
    }

    /** Takes up to {@code amount} off this stack as a new stack. */
    public ItemStack split(int amount) {
        ItemStack part = copyWithCount(Math.min(amount, getCount()));
        shrink(part.getCount());
        return part;
    }

    public ItemStack copy() {
        return isEmpty() ? EMPTY : new ItemStack(item, count, components.copy());
    }

    public ItemStack copyWithCount(int count) {
        if (isEmpty()) {
            return EMPTY;
        }
        ItemStack copy = copy();
        copy.setCount(count);
        return copy;
    }

    public boolean is(Item item) {
        return getItem() == item;
    }

    public boolean is(TagKey<Item> tag) {
        return TagTable.contains(tag, BuiltInRegistries.ITEM.getKey(getItem()));
    }

    public <T> T get(DataComponentType<? extends T> type) {
        return components.get(type);
    }

    public <T> T getOrDefault(DataComponentType<? extends T> type, T defaultValue) {
        return components.getOrDefault(type, defaultValue);
    }

    public boolean has(DataComponentType<?> type) {
        return components.has(type);
    }

    /** Sets a component (null removes it); returns the previous value. */
    public <T> T set(DataComponentType<? super T> type, T value) {
        return components.set(type, value);
    }

    public <T> T remove(DataComponentType<? extends T> type) {
        return components.remove(type);
    }

    public int getMaxStackSize() {
        // Unlike Minecraft's tools, weapons and armour, which have their own item classes and
        // carry attribute modifiers, the stub's items from these calls are plain items with only a
        // durability.
        return getOrDefault(DataComponents.MAX_STACK_SIZE, 1);
    }

    public void setDamageValue(int damage) {
        set(DataComponents.DAMAGE, Math.max(0, Math.min(damage, getOrDefault(DataComponents.MAX_DAMAGE, 0))));
    }

    /** The custom name if set, else the item's translated name. */
    public Component getHoverName() {
        Component custom = get(DataComponents.CUSTOM_NAME);
        return custom != null ? custom : getItem().getName(this);
    }

    /** The name and lore lines, then whatever ItemTooltipEvent listeners add. */
    public List<Component> getTooltipLines(Item.TooltipContext context, Player player, TooltipFlag flag) {
        List<Component> lines = new ArrayList<>(List.of(getHoverName()));
        lines.addAll(getOrDefault(DataComponents.LORE, ItemLore.EMPTY).lines());
        // Unlike Minecraft, which also adds lines such as attribute modifiers and, with advanced
        // tooltips, the item id and durability, this stub gives only the name and lore before
        // posting the event.
        NeoForge.EVENT_BUS.post(new ItemTooltipEvent(this, player, lines, flag, context));
        return lines;
    }

    public static boolean isSameItemSameComponents(ItemStack a, ItemStack b) {
        return a.is(b.getItem()) && (a.isEmpty() && b.isEmpty() || a.components.equals(b.components));
    }

    public static boolean matches(ItemStack a, ItemStack b) {
        return a == b || a.getCount() == b.getCount() && isSameItemSameComponents(a, b);
    }

    /** {id, count, components}: the changes over the prototype, each through its type's persistent codec ("!id" = removed). */
    public Tag save(HolderLookup.Provider registries) {
        if (isEmpty()) {
            throw new IllegalStateException("Cannot encode empty ItemStack");
        }
        CompoundTag tag = new CompoundTag();
        tag.putString("id", BuiltInRegistries.ITEM.getKey(item).toString());
        tag.putInt("count", count);
        CompoundTag patch = new CompoundTag();
        for (Map.Entry<DataComponentType<?>, Optional<?>> entry : components.asPatch().entrySet()) {
            ResourceLocation id = BuiltInRegistries.DATA_COMPONENT_TYPE.getKey(entry.getKey());
            if (entry.getValue().isEmpty()) {
                patch.put("!" + id, new CompoundTag());
            } else if (entry.getKey().codec() != null) {
                patch.put(id.toString(), Tag.fromTree(encode(entry.getKey(), entry.getValue().get())));
            }
        }
        if (!patch.isEmpty()) {
            tag.put("components", patch);
        }
        return tag;
    }

    @SuppressWarnings("unchecked")
    private static <T> Object encode(DataComponentType<T> type, Object value) {
        return type.codec().encode((T) value);
    }

    /** The stack saved in the tag; EMPTY for an empty tag or an unknown item. */
    public static ItemStack parseOptional(HolderLookup.Provider registries, CompoundTag tag) {
        // The registries argument is ignored here, so each component decodes with its plain codec
        // and no registry lookup.
        Item item = tag.isEmpty() ? null : BuiltInRegistries.ITEM.get(ResourceLocation.parse(tag.getString("id")));
        if (item == null) {
            return EMPTY;
        }
        ItemStack stack = new ItemStack(item, tag.contains("count") ? tag.getInt("count") : 1);
        CompoundTag patch = tag.getCompound("components");
        for (String key : patch.getAllKeys()) {
            DataComponentType<?> type = BuiltInRegistries.DATA_COMPONENT_TYPE.get(ResourceLocation.parse(key.replace("!", "")));
            if (type == null) {
                // Minecraft's parseOptional logs bad data and falls back instead of throwing,
                // while this stub throws on an unknown component id.
                throw new IllegalArgumentException("Unknown data component " + key);
            } else if (key.startsWith("!")) {
                stack.remove(type);
            } else {
                decodeInto(stack, type, patch.get(key).toTree());
            }
        }
        return stack;
    }

    private static <T> void decodeInto(ItemStack stack, DataComponentType<T> type, Object tree) {
        stack.set(type, type.codec().decode(tree));
    }

    @Override
    public String toString() {
        return getCount() + " " + getItem();
    }
}
