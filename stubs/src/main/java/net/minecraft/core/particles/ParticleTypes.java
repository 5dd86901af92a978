// Stand-in for Minecraft's ParticleTypes (host, not this mod): only the particles the mod sends.
package net.minecraft.core.particles;

public final class ParticleTypes {
    public static final SimpleParticleType TOTEM_OF_UNDYING = new SimpleParticleType("totem_of_undying");

    private ParticleTypes() {
    }
}
