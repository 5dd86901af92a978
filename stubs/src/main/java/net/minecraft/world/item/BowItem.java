// Stand-in for Minecraft's BowItem (host, not this mod): the bow and its draw power curve.
package net.minecraft.world.item;

public class BowItem extends Item {
    public BowItem(Properties properties) {
        super(properties);
    }

    /** Draw power 0..1 after {@code charge} ticks of drawing; a full draw takes 20 ticks. */
    public static float getPowerForTime(int charge) {
        float f = charge / 20.0F;
        f = (f * f + f * 2.0F) / 3.0F;
        return Math.min(f, 1.0F);
    }
}
