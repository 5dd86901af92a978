// Stand-in for Minecraft's Blocks (host, not this mod): a small vanilla block set, registered under minecraft ids.
package net.minecraft.world.level.block;

import java.util.function.Supplier;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.state.BlockBehaviour.Properties;

/** Loot: null drops the block's own item, NOTHING drops nothing; "pick" blocks drop only to a pickaxe. */
public final class Blocks {
    /**
     * Leaves never drop saplings or sticks here, and no loot in this stub heeds silk touch, shears
     * or fortune, unlike Minecraft's loot tables.
     */
    private static final Supplier<ItemLike> NOTHING = () -> Items.AIR;

    public static final Block AIR = register("air", 0, false, NOTHING);
    public static final Block DIRT = register("dirt", 0.5F, false, null);
    public static final Block GRASS_BLOCK = register("grass_block", 0.6F, false, () -> Blocks.DIRT);
    public static final Block FARMLAND = register("farmland", 0.6F, false, () -> Blocks.DIRT);
    public static final Block ICE = register("ice", 0.5F, false, NOTHING);
    public static final Block PACKED_ICE = register("packed_ice", 0.5F, false, NOTHING);
    public static final Block BLUE_ICE = register("blue_ice", 2.8F, false, NOTHING);
    public static final Block FROSTED_ICE = register("frosted_ice", 0.5F, false, NOTHING);
    public static final Block SOUL_SAND = register("soul_sand", 0.5F, false, null);

    static {
        register("stone", 1.5F, true, () -> Items.COBBLESTONE);
        register("cobblestone", 2.0F, true, null);
        register("oak_log", 2.0F, false, null);
        register("birch_log", 2.0F, false, null);
        register("oak_planks", 2.0F, false, null);
        register("oak_leaves", 0.2F, false, NOTHING);
        register("birch_leaves", 0.2F, false, NOTHING);
        register("coal_ore", 3.0F, true, () -> Items.COAL);
        register("iron_ore", 3.0F, true, () -> Items.RAW_IRON);
        register("copper_ore", 3.0F, true, () -> Items.RAW_COPPER);
        register("gold_ore", 3.0F, true, () -> Items.RAW_GOLD);
        register("redstone_ore", 3.0F, true, () -> Items.REDSTONE);
        register("lapis_ore", 3.0F, true, () -> Items.LAPIS_LAZULI);
        register("diamond_ore", 3.0F, true, () -> Items.DIAMOND);
        register("emerald_ore", 3.0F, true, () -> Items.EMERALD);
        register("diamond_block", 5.0F, true, null);
        register("slime_block", 0, false, null);
        BuiltInRegistries.BLOCK.register(ResourceLocation.fromNamespaceAndPath("minecraft", "anvil"),
                new Block(Properties.of().strength(5.0F).explosionResistance(1200.0F).sound(SoundType.ANVIL)
                        .requiresCorrectToolForDrops()));
    }

    private Blocks() {
    }

    /**
     * One strength sets both destroy time and explosion resistance, so stone, cobblestone, oak
     * planks and the diamond block resist explosions less here than in Minecraft, where they
     * resist 6.0, 6.0, 3.0 and 6.0.
     */
    private static Block register(String name, float strength, boolean pick, Supplier<ItemLike> loot) {
        Properties properties = Properties.of().strength(strength);
        Block block = new Block(pick ? properties.requiresCorrectToolForDrops() : properties);
        block.loot = loot;
        return BuiltInRegistries.BLOCK.register(ResourceLocation.fromNamespaceAndPath("minecraft", name), block);
    }
}
