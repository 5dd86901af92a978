// Stand-in for NeoForge's ItemTooltipEvent (host, not this mod): posted by ItemStack.getTooltipLines with the lines so far.
package net.neoforged.neoforge.event.entity.player;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.neoforged.bus.api.Event;

/** The real event also carries the player, flag and context; the mod reads only the stack and lines. */
public class ItemTooltipEvent extends Event {
    private final ItemStack itemStack;
    private final List<Component> toolTip;

    public ItemTooltipEvent(ItemStack itemStack, Player player, List<Component> toolTip, TooltipFlag flags,
                            Item.TooltipContext context) {
        this.itemStack = itemStack;
        this.toolTip = toolTip;
    }

    public ItemStack getItemStack() {
        return itemStack;
    }

    /** The tooltip lines; listeners add to this list. */
    public List<Component> getToolTip() {
        return toolTip;
    }
}
