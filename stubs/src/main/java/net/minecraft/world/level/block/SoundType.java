// Stand-in for Minecraft's SoundType (host, not this mod): the volume and pitch a block's sounds play at.
package net.minecraft.world.level.block;

public record SoundType(float volume, float pitch) {
    public static final SoundType STONE = new SoundType(1.0F, 1.0F);
    public static final SoundType ANVIL = new SoundType(0.3F, 1.0F);
}
