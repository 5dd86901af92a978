// Stand-in for Minecraft's Unbreakable component (host, not this mod): an item that takes no damage.
package net.minecraft.world.item.component;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

public record Unbreakable(boolean showInTooltip) {
    public static final Codec<Unbreakable> CODEC = RecordCodecBuilder.create(i -> i.group(
            Codec.BOOL.fieldOf("show_in_tooltip").forGetter(Unbreakable::showInTooltip)
    ).apply(i, Unbreakable::new));
}
