// Stand-in for Minecraft's AbstractContainerMenu (host, not this mod): slots, shift-click moves, validity and sync.
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;

public abstract class AbstractContainerMenu {
    public final List<Slot> slots = new ArrayList<>();
    public final int containerId;
    private final MenuType<?> menuType;
    /** Stand-in: the paired client menu that broadcastChanges copies changed slots into. */
    private AbstractContainerMenu remote;

    protected AbstractContainerMenu(MenuType<?> menuType, int containerId) {
        this.menuType = menuType;
        this.containerId = containerId;
    }

    public MenuType<?> getType() {
        return menuType;
    }

    protected Slot addSlot(Slot slot) {
        slot.index = slots.size();
        slots.add(slot);
        return slot;
    }

    public Slot getSlot(int index) {
        return slots.get(index);
    }

    public abstract boolean stillValid(Player player);

    public abstract ItemStack quickMoveStack(Player player, int index);

    /** True while the block at the access position is still {@code block} and the player is within 8 blocks of its centre. */
    protected static boolean stillValid(ContainerLevelAccess access, Player player, Block block) {
        return access.evaluate((level, pos) -> level.getBlockState(pos).is(block)
                && player.distanceToSqr(pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5) <= 64.0, true);
    }

    /** Stand-in: pairs this (server) menu with the client menu opened for it. */
    public void setRemote(AbstractContainerMenu remote) {
        this.remote = remote;
    }

    /** Sends every slot whose stack differs from the paired client menu's to that menu. */
    public void broadcastChanges() {
        if (remote == null) {
            return;
        }
        for (int i = 0; i < slots.size() && i < remote.slots.size(); i++) {
            ItemStack here = slots.get(i).getItem();
            Slot there = remote.slots.get(i);
            if (!ItemStack.matches(here, there.getItem())) {
                there.set(here.copy());
            }
        }
    }

    /** Into slots [start, end): tops up same item+components stacks, then the first empty slot that accepts the rest. */
    protected boolean moveItemStackTo(ItemStack stack, int start, int end, boolean reverse) {
        boolean moved = false;
        if (stack.getMaxStackSize() > 1) {
            for (int i = reverse ? end - 1 : start; !stack.isEmpty() && (reverse ? i >= start : i < end); i += reverse ? -1 : 1) {
                Slot slot = slots.get(i);
                ItemStack target = slot.getItem();
                if (target.isEmpty() || !ItemStack.isSameItemSameComponents(stack, target)) {
                    continue;
                }
                int max = slot.getMaxStackSize(target);
                int total = target.getCount() + stack.getCount();
                if (total <= max) {
                    stack.setCount(0);
                    target.setCount(total);
                    slot.setChanged();
                    moved = true;
                } else if (target.getCount() < max) {
                    stack.shrink(max - target.getCount());
                    target.setCount(max);
                    slot.setChanged();
                    moved = true;
                }
            }
        }
        if (!stack.isEmpty()) {
            for (int i = reverse ? end - 1 : start; reverse ? i >= start : i < end; i += reverse ? -1 : 1) {
                Slot slot = slots.get(i);
                if (slot.getItem().isEmpty() && slot.mayPlace(stack)) {
                    int count = Math.min(stack.getCount(), slot.getMaxStackSize(stack));
                    slot.setByPlayer(stack.copyWithCount(count));
                    stack.shrink(count);
                    slot.setChanged();
                    moved = true;
                    break;
                }
            }
        }
        return moved;
    }
}
