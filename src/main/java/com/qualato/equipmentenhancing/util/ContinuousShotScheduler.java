/*
 * Holds a queued burst of extra arrows and paces them in ticks. setup stores the shot's velocity,
 * rotation and copies of the ammo and weapon stacks. On each tick a caller calls tick, checks
 * isReady, fires using the stored values, then calls onArrowSpawned to count the arrow and restart
 * the delay.
 */
package com.qualato.equipmentenhancing.util;

import net.minecraft.world.item.ItemStack;

public class ContinuousShotScheduler {
    private int pendingArrows;
    private int tickDelay;
    private int ticksUntilNextArrow;
    private float velocity;
    private float xRot;
    private float yRot;
    private ItemStack ammo = ItemStack.EMPTY;
    private ItemStack weapon = ItemStack.EMPTY;

    /**
     * Copies the stacks so later changes to the caller's stacks don't alter queued shots. The
     * first arrow waits a full delay: with tickDelay 3, three tick calls bring the countdown to 0
     * and isReady turns true.
     */
    public void setup(int pendingArrows, int tickDelay, float velocity, float xRot, float yRot, ItemStack ammo, ItemStack weapon) {
        this.pendingArrows = pendingArrows;
        this.tickDelay = tickDelay;
        this.ticksUntilNextArrow = tickDelay;
        this.velocity = velocity;
        this.xRot = xRot;
        this.yRot = yRot;
        this.ammo = ammo.copy();
        this.weapon = weapon.copy();
    }

    public void tick() {
        if (ticksUntilNextArrow > 0) ticksUntilNextArrow--;
    }

    public boolean isReady() {
        return pendingArrows > 0 && ticksUntilNextArrow <= 0;
    }

    public void onArrowSpawned() {
        pendingArrows--;
        ticksUntilNextArrow = tickDelay;
    }

    /**
     * Leaves velocity, rotation and tickDelay unchanged. isReady stays false until the next setup
     * because pendingArrows is 0.
     */
    public void reset() {
        pendingArrows = 0;
        ticksUntilNextArrow = 0;
        this.ammo = ItemStack.EMPTY;
        this.weapon = ItemStack.EMPTY;
    }

    public int getPendingArrows() {
        return pendingArrows;
    }

    public float getVelocity() {
        return velocity;
    }

    public float getXRot() {
        return xRot;
    }

    public float getYRot() {
        return yRot;
    }

    public ItemStack getAmmo() {
        return ammo;
    }

    public ItemStack getWeapon() {
        return weapon;
    }
}
