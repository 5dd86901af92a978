// Stand-in for Minecraft's Property (host, not this mod): a named block state property and its possible values.
package net.minecraft.world.level.block.state.properties;

import java.util.Collection;

public abstract class Property<T extends Comparable<T>> {
    private final String name;

    protected Property(String name) {
        this.name = name;
    }

    /** The values in order; the first is the value in a definition's any() state. */
    public abstract Collection<T> getPossibleValues();

    @Override
    public String toString() {
        return name;
    }
}
