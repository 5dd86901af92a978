// Stand-in for Minecraft's Container (host, not this mod): the slot-holder interface a player's Inventory and menu slots share.
package net.minecraft.world;

import net.minecraft.world.item.ItemStack;

public interface Container {
    ItemStack getItem(int slot);

    void setItem(int slot, ItemStack stack);

    void setChanged();

    /** Largest count a slot of this container takes (a stack's own limit still applies). */
    default int getMaxStackSize() {
        return 99;
    }
}
