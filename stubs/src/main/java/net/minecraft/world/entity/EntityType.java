// Stand-in for Minecraft's EntityType (host, not this mod): an entity kind with its box size, registered under a minecraft id.
package net.minecraft.world.entity;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.entity.projectile.ThrownTrident;

/**
 * Only six of the host's entity kinds exist here, each holding just its box size and fire
 * immunity; unlike the host's, a kind here has no factory and cannot create its entities.
 */
public final class EntityType<T extends Entity> {
    public static final EntityType<Player> PLAYER = register("player", 0.6F, 1.8F);
    public static final EntityType<Zombie> ZOMBIE = register("zombie", 0.6F, 1.95F);
    public static final EntityType<ItemEntity> ITEM = register("item", 0.25F, 0.25F);
    public static final EntityType<ExperienceOrb> EXPERIENCE_ORB = register("experience_orb", 0.5F, 0.5F);
    public static final EntityType<Arrow> ARROW = register("arrow", 0.5F, 0.5F);
    public static final EntityType<ThrownTrident> TRIDENT = register("trident", 0.5F, 0.5F);

    private final float width;
    private final float height;
    private final boolean fireImmune;

    /** Stand-in: vanilla kinds are the constants above; tests may make others (e.g. a fire-immune one). */
    public EntityType(float width, float height, boolean fireImmune) {
        this.width = width;
        this.height = height;
        this.fireImmune = fireImmune;
    }

    private static <T extends Entity> EntityType<T> register(String name, float width, float height) {
        EntityType<T> type = new EntityType<>(width, height, false);
        BuiltInRegistries.ENTITY_TYPE.register(ResourceLocation.fromNamespaceAndPath("minecraft", name), type);
        return type;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    public boolean fireImmune() {
        return fireImmune;
    }
}
