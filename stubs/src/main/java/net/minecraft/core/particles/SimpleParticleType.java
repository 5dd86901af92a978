// Stand-in for Minecraft's SimpleParticleType (host, not this mod): a particle with no options of its own.
package net.minecraft.core.particles;

public class SimpleParticleType implements ParticleOptions {
    private final String name;

    /** Stand-in: named, so records of sent particles read well. */
    public SimpleParticleType(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return "minecraft:" + name;
    }
}
