// Stand-in for Minecraft's Inventory (host, not this mod): a player's 36 main slots (0-8 hotbar), 4 armor slots and offhand.
package net.minecraft.world.entity.player;

import java.util.Arrays;
import java.util.List;
import net.minecraft.world.Container;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;

/** Container indices: 0-35 main (0-8 hotbar), 36-39 armor (feet to head), 40 offhand. */
public class Inventory implements Container {
    public final Player player;
    public final List<ItemStack> items = emptyList(36);
    public final List<ItemStack> armor = emptyList(4);
    public final List<ItemStack> offhand = emptyList(1);
    /** The selected hotbar slot (0-8), i.e. the main hand. */
    public int selected;

    public Inventory(Player player) {
        this.player = player;
    }

    private static List<ItemStack> emptyList(int size) {
        ItemStack[] stacks = new ItemStack[size];
        Arrays.fill(stacks, ItemStack.EMPTY);
        return Arrays.asList(stacks);
    }

    public ItemStack getSelected() {
        return items.get(selected);
    }

    private List<ItemStack> listFor(int slot) {
        return slot < 36 ? items : slot < 40 ? armor : offhand;
    }

    private int indexIn(int slot) {
        return slot < 36 ? slot : slot < 40 ? slot - 36 : slot - 40;
    }

    @Override
    public ItemStack getItem(int slot) {
        return listFor(slot).get(indexIn(slot));
    }

    @Override
    public void setItem(int slot, ItemStack stack) {
        listFor(slot).set(indexIn(slot), stack);
        setChanged();
    }

    /** Nothing to notify: the stand-in keeps no change counters. */
    @Override
    public void setChanged() {
    }

    /**
     * Moves the stack into the main slots, topping up matching stacks first, then filling empty
     * slots; the given stack shrinks by what went in. True if all of it went in.
     */
    public boolean add(ItemStack stack) {
        if (stack.isEmpty()) return false;
        for (int i = 0; i < items.size() && !stack.isEmpty(); i++) {
            ItemStack here = items.get(i);
            if (!here.isEmpty() && ItemStack.isSameItemSameComponents(here, stack)) {
                int moved = Math.min(stack.getCount(), Math.min(here.getMaxStackSize(), getMaxStackSize()) - here.getCount());
                if (moved > 0) {
                    here.grow(moved);
                    stack.shrink(moved);
                }
            }
        }
        for (int i = 0; i < items.size() && !stack.isEmpty(); i++) {
            if (items.get(i).isEmpty()) {
                int moved = Math.min(stack.getCount(), Math.min(stack.getMaxStackSize(), getMaxStackSize()));
                items.set(i, stack.copyWithCount(moved));
                stack.shrink(moved);
            }
        }
        setChanged();
        return stack.isEmpty();
    }

    /** Adds the stack like {@link #add}; what does not fit is dropped at the player's feet (server side). */
    public void placeItemBackInInventory(ItemStack stack) {
        add(stack);
        if (!stack.isEmpty() && !player.level().isClientSide()) {
            player.level().addFreshEntity(new ItemEntity(player.level(), player.getX(), player.getY(), player.getZ(), stack.copy()));
            stack.setCount(0);
        }
    }
}
