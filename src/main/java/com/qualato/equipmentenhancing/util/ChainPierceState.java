/*
 * Tracks, for one piercing chain, the entity ids to skip and how many pierces have happened.
 * Adding the same id twice has no effect, and the count only grows.
 */
package com.qualato.equipmentenhancing.util;

import it.unimi.dsi.fastutil.ints.IntOpenHashSet;

public class ChainPierceState {
    private final IntOpenHashSet ignoredEntityIds = new IntOpenHashSet();
    private int piercedCount;

    public boolean isIgnored(int entityId) {
        return ignoredEntityIds.contains(entityId);
    }

    public void addIgnored(int entityId) {
        ignoredEntityIds.add(entityId);
    }

    public void incrementPiercedCount() {
        piercedCount++;
    }

    public int getPiercedCount() {
        return piercedCount;
    }
}
