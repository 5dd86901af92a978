/*
 * Registers one creative tab, titled by the itemGroup.equipmentenhancing translation key, with the
 * enhancement ingot as its icon and the mod's five items as contents.
 */
package com.qualato.equipmentenhancing.registry;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModCreativeTabs {

    public static final DeferredRegister<CreativeModeTab> CREATIVE_MODE_TABS =
        DeferredRegister.create(Registries.CREATIVE_MODE_TAB, "equipmentenhancing");

    /**
     * The icon is a supplier, so the ingot holder is read only when the tab is drawn, after items
     * are registered.
     */
    public static final DeferredHolder<CreativeModeTab, CreativeModeTab> EQUIPMENT_ENHANCING_TAB =
        CREATIVE_MODE_TABS.register("equipment_enhancing_tab", () -> CreativeModeTab.builder()
            .title(Component.translatable("itemGroup.equipmentenhancing"))
            .icon(() -> ModItems.ENHANCEMENT_INGOT.get().getDefaultInstance())
            .displayItems((parameters, output) -> {
                // Items appear in the tab in this acceptance order; the lambda runs when tab
                // contents are built, by which time every get() here resolves.
                output.accept(ModItems.ENHANCED_ANVIL_ITEM.get());
                output.accept(ModItems.ENHANCEMENT_INGOT.get());
                output.accept(ModItems.JELLY_INGOT.get());
                output.accept(ModItems.REPAIR_INGOT.get());
                output.accept(ModItems.PROTECTION_JELLY.get());
            }).build());

    private ModCreativeTabs() {
    }
}
