// Stand-in for Minecraft's ParticleOptions (host, not this mod): what a particle spawn is given.
package net.minecraft.core.particles;

public interface ParticleOptions {
}
