// Stand-in for Minecraft's SoundSource (host, not this mod): only the sound categories the mod uses.
package net.minecraft.sounds;

public enum SoundSource {
    BLOCKS
}
