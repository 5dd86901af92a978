// Stand-in for Minecraft's Containers (host, not this mod): dropping stacks into the world.
package net.minecraft.world;

import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public final class Containers {
    private Containers() {
    }

    /** Spawns the stack as item entities of 10 to 30 items each; the stack is emptied. */
    public static void dropItemStack(Level level, double x, double y, double z, ItemStack stack) {
        while (!stack.isEmpty()) {
            ItemStack part = stack.split(level.getRandom().nextInt(21) + 10);
            level.addFreshEntity(new ItemEntity(level, x, y, z, part));
        }
    }
}
