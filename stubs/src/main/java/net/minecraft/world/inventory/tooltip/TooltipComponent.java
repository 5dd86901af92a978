// Stand-in for Minecraft's TooltipComponent (host, not this mod): marker for an image part of a tooltip.
package net.minecraft.world.inventory.tooltip;

public interface TooltipComponent {
}
