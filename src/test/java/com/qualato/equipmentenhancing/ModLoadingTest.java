/*
 * Starts the mod as a client through TestHost, then checks what loading registered under the mod's
 * namespace. It checks items, blocks, block entity types, menus, data components, and the network
 * payloads in each direction. It also checks the single key mapping, the creative tab's item
 * order, and that the host's report mentions the config.
 */
package com.qualato.equipmentenhancing;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.qualato.equipmentenhancing.registry.ModCreativeTabs;
import com.qualato.equipmentenhancing.registry.ModItems;

import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.network.registration.NetworkRegistry;
import org.junit.jupiter.api.Test;
import standin.Launcher;

class ModLoadingTest {

    /**
     * Drops every id from another namespace and returns the remaining paths sorted, so each
     * assertion compares against an alphabetical list whatever order the registry iterates in.
     */
    private static List<String> modIds(Iterable<ResourceLocation> ids) {
        List<String> paths = new java.util.ArrayList<>();
        ids.forEach(id -> {
            if (id.getNamespace().equals(EquipmentEnhancing.MODID)) paths.add(id.getPath());
        });
        return paths.stream().sorted().toList();
    }

    @Test
    void clientLoadRegistersEverything() {
        Launcher host = TestHost.client();

        // Expected lists are alphabetical because modIds sorts its result.
        assertEquals(List.of("enhanced_anvil", "enhancement_ingot", "jelly_ingot", "protection_jelly", "repair_ingot"),
                modIds(BuiltInRegistries.ITEM.keySet()));
        assertEquals(List.of("enhanced_anvil"), modIds(BuiltInRegistries.BLOCK.keySet()));
        assertEquals(List.of("enhanced_anvil"), modIds(BuiltInRegistries.BLOCK_ENTITY_TYPE.keySet()));
        assertEquals(List.of("enhancement_anvil"), modIds(BuiltInRegistries.MENU.keySet()));
        assertEquals(List.of("enhancement_bonuses", "enhancement_level", "enhancement_uuid", "ingot_tier"),
                modIds(BuiltInRegistries.DATA_COMPONENT_TYPE.keySet()));
        assertEquals(List.of("dragon_boost", "enhanced_anvil_button"),
                modIds(NetworkRegistry.entries(NetworkRegistry.Direction.TO_SERVER).keySet()));
        assertEquals(List.of("enhanced_anvil_result"),
                modIds(NetworkRegistry.entries(NetworkRegistry.Direction.TO_CLIENT).keySet()));
        // Key mappings are not filtered or sorted, so this also proves no other mapping was added.
        assertEquals(List.of("key.equipmentenhancing.dragon_boost"),
                host.keyMappings().stream().map(k -> k.getName()).toList());

        // The tab list is compared unsorted, so this pins the display order, which puts the repair
        // ingot before the protection jelly unlike the alphabetical registry list.
        List<ItemStack> tab = ModCreativeTabs.EQUIPMENT_ENHANCING_TAB.get().getDisplayItems();
        assertEquals(List.of(ModItems.ENHANCED_ANVIL_ITEM.get(), ModItems.ENHANCEMENT_INGOT.get(), ModItems.JELLY_INGOT.get(),
                ModItems.REPAIR_INGOT.get(), ModItems.PROTECTION_JELLY.get()), tab.stream().map(ItemStack::getItem).toList());
        assertTrue(host.report().contains("config: "));
    }
}
