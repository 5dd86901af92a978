// Stand-in for NeoForge's EntityJoinLevelEvent (host, not this mod): posted by Level.addFreshEntity; cancelling keeps the entity out; an entity loaded back from disk is posted by whoever plays the host.
package net.neoforged.neoforge.event.entity;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.neoforged.bus.api.ICancellableEvent;

public class EntityJoinLevelEvent extends EntityEvent implements ICancellableEvent {
    private final Level level;
    private final boolean loadedFromDisk;

    public EntityJoinLevelEvent(Entity entity, Level level) {
        this(entity, level, false);
    }

    /** {@code loadedFromDisk}: the entity was saved before and is being loaded back (its chunk reloaded). */
    public EntityJoinLevelEvent(Entity entity, Level level, boolean loadedFromDisk) {
        super(entity);
        this.level = level;
        this.loadedFromDisk = loadedFromDisk;
    }

    public boolean loadedFromDisk() {
        return loadedFromDisk;
    }

    public Level getLevel() {
        return level;
    }
}
