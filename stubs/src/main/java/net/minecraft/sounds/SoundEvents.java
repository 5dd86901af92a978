// Stand-in for Minecraft's SoundEvents (host, not this mod): only the sounds the mod plays.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

/**
 * Holds only five of the host's sounds.
 */
public final class SoundEvents {
    public static final SoundEvent ANVIL_USE = register("block.anvil.use");
    public static final SoundEvent ARROW_SHOOT = register("entity.arrow.shoot");
    public static final SoundEvent HOE_TILL = register("item.hoe.till");
    public static final SoundEvent ITEM_BREAK = register("entity.item.break");
    public static final SoundEvent PLAYER_LEVELUP = register("entity.player.levelup");

    private SoundEvents() {
    }

    /**
     * Unlike the host, this creates the event without adding it to any registry.
     */
    private static SoundEvent register(String name) {
        return SoundEvent.createVariableRangeEvent(ResourceLocation.withDefaultNamespace(name));
    }
}
