/*
 * Declares the item tag key equipmentenhancing:catalysts; which items belong to it comes from tag
 * data, not from this code.
 */
package com.qualato.equipmentenhancing.util;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;

public final class ModTags {
    /**
     * Shares its simple name with the game's Items class, so refer to it as ModTags.Items to avoid
     * a clash.
     */
    public static final class Items {
        public static final TagKey<Item> CATALYSTS = TagKey.create(
                Registries.ITEM,
                ResourceLocation.fromNamespaceAndPath("equipmentenhancing", "catalysts"));
    }

    private ModTags() {
    }
}
