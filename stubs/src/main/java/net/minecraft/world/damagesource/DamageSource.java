// Stand-in for Minecraft's DamageSource (host, not this mod): a damage kind with its direct and causing entities.
package net.minecraft.world.damagesource;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;

public class DamageSource {
    private final ResourceKey<DamageType> type;
    private final Entity directEntity;
    private final Entity causingEntity;

    /** Either entity may be null (for example generic damage has neither). */
    public DamageSource(ResourceKey<DamageType> type, Entity directEntity, Entity causingEntity) {
        this.type = type;
        this.directEntity = directEntity;
        this.causingEntity = causingEntity;
    }

    public boolean is(ResourceKey<DamageType> key) {
        return type.equals(key);
    }

    /** The entity responsible, e.g. the shooter of an arrow. */
    public Entity getEntity() {
        return causingEntity;
    }

    /** The entity that touched the victim, e.g. the arrow itself. */
    public Entity getDirectEntity() {
        return directEntity;
    }
}
