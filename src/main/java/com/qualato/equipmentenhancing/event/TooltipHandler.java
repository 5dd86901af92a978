/*
 * Adds enhancement details to item tooltips whenever an item tooltip event fires. Ingot items get
 * a single line with their tier's name in the tier's colour. Other stacks that have a level or
 * bonuses get their fixed-bonus lines, then a blank separator, then one line per bonus, an
 * "Infinite Durability" line if the stack is unbreakable, and finally a next-rarity hint after
 * another blank line.
 */
package com.qualato.equipmentenhancing.event;

import com.qualato.equipmentenhancing.util.EnhancementBonus;
import com.qualato.equipmentenhancing.util.EnhancementUtil;
import com.qualato.equipmentenhancing.util.Rarity;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.entity.player.ItemTooltipEvent;

public class TooltipHandler {

    @SubscribeEvent
    public void onItemTooltip(ItemTooltipEvent event) {
        ItemStack stack = event.getItemStack();
        Rarity ingotTier = EnhancementUtil.getIngotTier(stack);
        if (ingotTier != null) {
            event.getToolTip().add(
                    Component.literal(ingotTier.displayName())
                            .withStyle(style -> style.withColor(ingotTier.textColor()))
            );
            // Returning here means an ingot never also shows enhancement lines.
            return;
        }
        int level = EnhancementUtil.getLevel(stack);
        List<EnhancementBonus> bonuses = EnhancementUtil.getBonuses(stack);

        // A level of 0 with bonuses present still shows the bonus lines; only a stack with neither
        // is skipped.
        if (level <= 0 && bonuses.isEmpty()) {
            return;
        }

        var tooltip = event.getToolTip();
        List<Component> fixedBonusLines = EnhancementUtil.getFixedBonusLines(stack);
        if (!fixedBonusLines.isEmpty()) {
            tooltip.addAll(fixedBonusLines);
        }
        // The blank line is added only when both groups are present, so it never trails or leads a
        // lone group.
        if (!fixedBonusLines.isEmpty() && !bonuses.isEmpty()) {
            tooltip.add(Component.empty());
        }
        for (EnhancementBonus bonus : bonuses) {
            tooltip.add(EnhancementUtil.getBonusTooltipLine(bonus));
        }
        if (stack.has(DataComponents.UNBREAKABLE)) {
            tooltip.add(Component.literal("Infinite Durability").withStyle(ChatFormatting.LIGHT_PURPLE));
        }
        // A null hint adds nothing, not even the blank separator line.
        Component nextTierHint = EnhancementUtil.getNextRarityHint(stack);
        if (nextTierHint != null) {
            tooltip.add(Component.empty());
            tooltip.add(nextTierHint);
        }
    }
}
