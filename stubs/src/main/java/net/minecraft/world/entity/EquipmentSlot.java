// Stand-in for Minecraft's EquipmentSlot (host, not this mod): the six equipment slots of a living entity.
package net.minecraft.world.entity;

public enum EquipmentSlot {
    MAINHAND(0), OFFHAND(1), FEET(0), LEGS(1), CHEST(2), HEAD(3);

    private final int index;

    EquipmentSlot(int index) {
        this.index = index;
    }

    /** Index within the slot's kind: hands 0-1, armor 0 (feet) to 3 (head), as a player's inventory stores them. */
    public int getIndex() {
        return index;
    }
}
