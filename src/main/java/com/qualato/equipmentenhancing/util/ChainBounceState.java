/*
 * Keeps the bookkeeping for one bouncing chain: how many bounces remain and which entity ids were
 * already hit, so the chain can skip an entity it has already struck.
 */
package com.qualato.equipmentenhancing.util;

import it.unimi.dsi.fastutil.ints.IntOpenHashSet;

public class ChainBounceState {
    private final IntOpenHashSet hitEntityIds = new IntOpenHashSet();
    /**
     * Zero when the no-argument constructor is used. decrement has no floor, so the count can drop
     * below zero.
     */
    private int bouncesLeft;

    public ChainBounceState() {
    }

    public ChainBounceState(int bouncesLeft) {
        this.bouncesLeft = bouncesLeft;
    }

    public int getBouncesLeft() {
        return bouncesLeft;
    }

    public void decrement() {
        bouncesLeft--;
    }

    public boolean hasHit(int entityId) {
        return hitEntityIds.contains(entityId);
    }

    public void addHit(int entityId) {
        hitEntityIds.add(entityId);
    }
}
