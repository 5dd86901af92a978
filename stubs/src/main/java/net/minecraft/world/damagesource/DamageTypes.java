// Stand-in for Minecraft's DamageTypes (host, not this mod): keys of the damage kinds the stand-in's sources use.
package net.minecraft.world.damagesource;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/**
 * Holds only six of the host's damage type keys.
 */
public final class DamageTypes {
    public static final ResourceKey<DamageType> GENERIC = create("generic");
    public static final ResourceKey<DamageType> PLAYER_ATTACK = create("player_attack");
    public static final ResourceKey<DamageType> MOB_ATTACK = create("mob_attack");
    public static final ResourceKey<DamageType> ARROW = create("arrow");
    public static final ResourceKey<DamageType> TRIDENT = create("trident");
    public static final ResourceKey<DamageType> THORNS = create("thorns");

    private DamageTypes() {
    }

    private static ResourceKey<DamageType> create(String name) {
        return ResourceKey.create(Registries.DAMAGE_TYPE, ResourceLocation.fromNamespaceAndPath("minecraft", name));
    }
}
