/*
 * Registers the mod's five items: two plain ingots built from default properties, two that carry a
 * fixed two-line lore tooltip with a gray line then a dark gray line, and the block item for the
 * enhanced anvil. The lore is static display text stored as a component and attaches no behaviour
 * to the items.
 */
package com.qualato.equipmentenhancing.registry;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.component.ItemLore;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModItems {

    /**
     * registerSimpleItem takes a ready Properties object, while register takes a supplier that
     * builds the item, and its lore component, only when the registry fires;
     * registerSimpleBlockItem needs ModBlocks.ENHANCED_ANVIL bound first, and blocks register
     * before items.
     */
    public static final DeferredRegister.Items ITEMS =
        DeferredRegister.createItems("equipmentenhancing");

    // ── 强化钥匙 ────────────────────────────────────────────────────────────
    public static final DeferredItem<Item> ENHANCEMENT_INGOT =
        ITEMS.registerSimpleItem("enhancement_ingot", new Item.Properties());

    // ── 果冻钥匙 ──────────────────────────────────────────────────────────────
    public static final DeferredItem<Item> JELLY_INGOT =
        ITEMS.registerSimpleItem("jelly_ingot", new Item.Properties());

    // ── 修复钥匙 ──────────────────────────────────────────────────────────────
    public static final DeferredItem<Item> REPAIR_INGOT =
        ITEMS.register("repair_ingot", () -> new Item(new Item.Properties()
            .component(DataComponents.LORE, new ItemLore(List.of(
                Component.literal("Restores equipment to full durability")
                    .withStyle(ChatFormatting.GRAY),
                Component.literal("Level & special bonuses are kept")
                    .withStyle(ChatFormatting.DARK_GRAY)
            )))
        ));

    // ── 守护果冻钥匙 ──────────────────────────────────────────────────────────
    public static final DeferredItem<Item> PROTECTION_JELLY =
        ITEMS.register("protection_jelly", () -> new Item(new Item.Properties()
            .component(DataComponents.LORE, new ItemLore(List.of(
                Component.literal("Prevents destruction on failed enhancement")
                    .withStyle(ChatFormatting.GRAY),
                Component.literal("Consumed as an additional material")
                    .withStyle(ChatFormatting.DARK_GRAY)
            )))
        ));

    // ── 强化铁砧物品（方块物品） ─────────────────────────────────────────────
    public static final DeferredItem<BlockItem> ENHANCED_ANVIL_ITEM =
        ITEMS.registerSimpleBlockItem(ModBlocks.ENHANCED_ANVIL);

    /**
     * Only static holders live here, so no instance is needed.
     */
    private ModItems() {
    }
}
