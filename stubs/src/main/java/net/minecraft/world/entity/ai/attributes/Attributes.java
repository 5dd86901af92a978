// Stand-in for Minecraft's Attributes (host, not this mod): the attribute constants the mod names, registered under minecraft ids.
package net.minecraft.world.entity.ai.attributes;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

/** The real host hands out holders; the stand-in hands out the attributes themselves. */
public final class Attributes {
    public static final Attribute ARMOR = register("generic.armor");
    public static final Attribute ARMOR_TOUGHNESS = register("generic.armor_toughness");
    public static final Attribute ATTACK_DAMAGE = register("generic.attack_damage");
    public static final Attribute JUMP_STRENGTH = register("generic.jump_strength");
    public static final Attribute KNOCKBACK_RESISTANCE = register("generic.knockback_resistance");
    public static final Attribute MAX_HEALTH = register("generic.max_health");
    public static final Attribute MOVEMENT_SPEED = register("generic.movement_speed");
    public static final Attribute STEP_HEIGHT = register("generic.step_height");

    private Attributes() {
    }

    private static Attribute register(String name) {
        return BuiltInRegistries.ATTRIBUTE.register(ResourceLocation.fromNamespaceAndPath("minecraft", name), new Attribute());
    }
}
