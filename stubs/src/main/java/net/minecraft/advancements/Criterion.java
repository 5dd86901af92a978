// Stand-in for Minecraft's advancement Criterion (host, not this mod): an unlock trigger and the item it watches.
package net.minecraft.advancements;

import net.minecraft.resources.ResourceLocation;

public record Criterion(String trigger, ResourceLocation item) {
}
