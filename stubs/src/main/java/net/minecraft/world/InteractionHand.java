// Stand-in for Minecraft's InteractionHand (host, not this mod): which hand holds the used item.
package net.minecraft.world;

public enum InteractionHand {
    MAIN_HAND,
    OFF_HAND
}
