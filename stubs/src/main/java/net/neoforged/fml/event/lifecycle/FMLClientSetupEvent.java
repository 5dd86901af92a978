// Stand-in for FML's FMLClientSetupEvent (host, not this mod): posted on the mod bus by the launcher on the client.
package net.neoforged.fml.event.lifecycle;

import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public class FMLClientSetupEvent extends Event implements IModBusEvent {
    public FMLClientSetupEvent() {
    }
}
