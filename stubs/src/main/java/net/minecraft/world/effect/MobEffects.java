// Stand-in for Minecraft's MobEffects (host, not this mod): the effect constants the mod names, registered under minecraft ids.
package net.minecraft.world.effect;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

/** The real host hands out holders; the stand-in hands out the effects themselves. */
public final class MobEffects {
    public static final MobEffect MOVEMENT_SLOWDOWN = register("slowness");
    public static final MobEffect FIRE_RESISTANCE = register("fire_resistance");
    public static final MobEffect WATER_BREATHING = register("water_breathing");
    public static final MobEffect NIGHT_VISION = register("night_vision");
    public static final MobEffect GLOWING = register("glowing");

    private MobEffects() {
    }

    private static MobEffect register(String name) {
        return BuiltInRegistries.MOB_EFFECT.register(ResourceLocation.fromNamespaceAndPath("minecraft", name), new MobEffect());
    }
}
