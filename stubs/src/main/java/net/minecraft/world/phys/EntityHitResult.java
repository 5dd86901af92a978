// Stand-in for Minecraft's EntityHitResult (host, not this mod): a hit on an entity.
package net.minecraft.world.phys;

import net.minecraft.world.entity.Entity;

public class EntityHitResult extends HitResult {
    private final Entity entity;

    /** Located at the entity's position. */
    public EntityHitResult(Entity entity) {
        super(entity.position());
        this.entity = entity;
    }

    public Entity getEntity() {
        return entity;
    }
}
