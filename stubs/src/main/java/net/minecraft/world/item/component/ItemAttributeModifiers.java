// Stand-in for Minecraft's ItemAttributeModifiers component (host, not this mod): attribute modifiers an item gives per slot group.
package net.minecraft.world.item.component;

import com.mojang.serialization.Codec;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlotGroup;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;

public record ItemAttributeModifiers(List<Entry> modifiers, boolean showInTooltip) {
    public static final ItemAttributeModifiers EMPTY = new ItemAttributeModifiers(List.of(), true);
    /** Tree form: a list of {type, id, amount, operation, slot}. */
    public static final Codec<ItemAttributeModifiers> CODEC = Codec.<Entry>of(e -> Map.of(
            "type", BuiltInRegistries.ATTRIBUTE.getKey(e.attribute()).toString(),
            "id", e.modifier().id().toString(),
            "amount", e.modifier().amount(),
            "operation", e.modifier().operation().name().toLowerCase(Locale.ROOT),
            "slot", e.slot().name().toLowerCase(Locale.ROOT)
    ), tree -> {
        // The stub's decoder reads only the plain list form and always sets showInTooltip to true.
        // Minecraft also reads an object with modifiers and show_in_tooltip and defaults a missing
        // slot to any, where this stub fails.
        Map<?, ?> map = tree instanceof Map<?, ?> m ? m : Map.of();
        Attribute attribute = BuiltInRegistries.ATTRIBUTE.get(ResourceLocation.parse(Codec.STRING.decode(map.get("type"))));
        if (attribute == null) {
            throw new IllegalArgumentException("Unknown attribute in " + tree);
        }
        return new Entry(attribute, new AttributeModifier(ResourceLocation.parse(Codec.STRING.decode(map.get("id"))),
                Codec.DOUBLE.decode(map.get("amount")), AttributeModifier.Operation.valueOf(upper(map.get("operation")))),
                EquipmentSlotGroup.valueOf(upper(map.get("slot"))));
    }).listOf().xmap(list -> new ItemAttributeModifiers(list, true), ItemAttributeModifiers::modifiers);

    public ItemAttributeModifiers {
        modifiers = List.copyOf(modifiers);
    }

    private static String upper(Object tree) {
        return Codec.STRING.decode(tree).toUpperCase(Locale.ROOT);
    }

    /** A copy with the modifier added, replacing one of the same attribute and id. */
    public ItemAttributeModifiers withModifierAdded(Attribute attribute, AttributeModifier modifier, EquipmentSlotGroup slot) {
        List<Entry> entries = new ArrayList<>();
        for (Entry entry : modifiers) {
            if (entry.attribute() != attribute || !entry.modifier().id().equals(modifier.id())) {
                entries.add(entry);
            }
        }
        entries.add(new Entry(attribute, modifier, slot));
        return new ItemAttributeModifiers(entries, showInTooltip);
    }

    public record Entry(Attribute attribute, AttributeModifier modifier, EquipmentSlotGroup slot) {
    }
}
