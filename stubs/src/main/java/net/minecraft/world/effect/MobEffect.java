// Stand-in for Minecraft's MobEffect (host, not this mod): a status effect kind, known by its registry id (see MobEffects).
package net.minecraft.world.effect;

public class MobEffect {
}
