// Stand-in for NeoForge's NeoForge class (host, not this mod): holds the game event bus.
package net.neoforged.neoforge.common;

import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.event.IModBusEvent;

public final class NeoForge {
    /** The game bus; mod-bus events (IModBusEvent) are refused here. */
    public static final IEventBus EVENT_BUS = BusBuilder.builder()
        .classChecker(type -> {
            if (IModBusEvent.class.isAssignableFrom(type)) {
                throw new IllegalArgumentException(type + " is a mod-bus event; it cannot go on NeoForge.EVENT_BUS");
            }
        })
        .build();

    private NeoForge() {
    }
}
