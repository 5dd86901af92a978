// Stand-in for NeoForge's RegisterColorHandlersEvent (host, not this mod): mod-bus events for registering tint handlers.
package net.neoforged.neoforge.client.event;

import net.minecraft.client.color.item.ItemColors;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public abstract class RegisterColorHandlersEvent extends Event implements IModBusEvent {
    public static class Item extends RegisterColorHandlersEvent {
        private final ItemColors itemColors;

        public Item(ItemColors itemColors) {
            this.itemColors = itemColors;
        }

        public ItemColors getItemColors() {
            return itemColors;
        }
    }
}
