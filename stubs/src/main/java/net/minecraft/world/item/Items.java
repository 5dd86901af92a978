// Stand-in for Minecraft's Items (host, not this mod): a small vanilla item set, registered under minecraft ids.
package net.minecraft.world.item;

import java.util.Set;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

/** Every vanilla block gets a block item; only those the mod names have a constant here. */
public final class Items {
    public static final Item AIR = register("air", new BlockItem(Blocks.AIR, new Item.Properties()));
    public static final Item COBBLESTONE = block("cobblestone");
    public static final Item ANVIL = block("anvil");
    public static final Item DIAMOND_BLOCK = block("diamond_block");
    public static final Item SLIME_BLOCK = block("slime_block");

    static {
        // Unlike Minecraft, where blocks such as water or fire have no item, every minecraft block
        // in this stub's block registry gets a plain block item here.
        for (ResourceLocation id : Set.copyOf(BuiltInRegistries.BLOCK.keySet())) {
            if (id.getNamespace().equals("minecraft") && !Item.BY_BLOCK.containsKey(BuiltInRegistries.BLOCK.get(id))) {
                block(id.getPath());
            }
        }
    }

    public static final Item COAL = item("coal");
    public static final Item CHARCOAL = item("charcoal");
    public static final Item RAW_IRON = item("raw_iron");
    public static final Item RAW_COPPER = item("raw_copper");
    public static final Item RAW_GOLD = item("raw_gold");
    public static final Item IRON_INGOT = item("iron_ingot");
    public static final Item COPPER_INGOT = item("copper_ingot");
    public static final Item GOLD_INGOT = item("gold_ingot");
    public static final Item GOLD_NUGGET = item("gold_nugget");
    public static final Item REDSTONE = item("redstone");
    public static final Item LAPIS_LAZULI = item("lapis_lazuli");
    public static final Item DIAMOND = item("diamond");
    public static final Item EMERALD = item("emerald");
    public static final Item AMETHYST_SHARD = item("amethyst_shard");
    public static final Item BLAZE_POWDER = item("blaze_powder");
    public static final Item GHAST_TEAR = item("ghast_tear");
    public static final Item NETHERITE_SCRAP = item("netherite_scrap");
    public static final Item NETHERITE_INGOT = item("netherite_ingot");
    public static final Item SLIME_BALL = item("slime_ball");
    public static final Item PHANTOM_MEMBRANE = item("phantom_membrane");
    public static final Item MAGMA_CREAM = item("magma_cream");
    /**
     * ARROW is a plain Item in this stub, while Minecraft registers an ArrowItem.
     */
    public static final Item ARROW = item("arrow");
    public static final Item TOTEM_OF_UNDYING = register("totem_of_undying", new Item(new Item.Properties().stacksTo(1)));

    public static final Item IRON_SWORD = damageable("iron_sword", 250);
    public static final Item DIAMOND_SWORD = damageable("diamond_sword", 1561);
    public static final Item NETHERITE_SWORD = damageable("netherite_sword", 2031);
    public static final Item IRON_AXE = damageable("iron_axe", 250);
    public static final Item DIAMOND_AXE = damageable("diamond_axe", 1561);
    public static final Item NETHERITE_AXE = damageable("netherite_axe", 2031);
    public static final Item IRON_PICKAXE = damageable("iron_pickaxe", 250);
    public static final Item DIAMOND_PICKAXE = damageable("diamond_pickaxe", 1561);
    public static final Item IRON_SHOVEL = damageable("iron_shovel", 250);
    public static final Item IRON_HOE = damageable("iron_hoe", 250);
    public static final Item BOW = register("bow", new BowItem(new Item.Properties().durability(384)));
    public static final Item CROSSBOW = damageable("crossbow", 465);
    public static final Item TRIDENT = damageable("trident", 250);
    public static final Item MACE = damageable("mace", 500);
    public static final Item ELYTRA = damageable("elytra", 432);
    public static final Item IRON_HELMET = damageable("iron_helmet", 165);
    public static final Item IRON_CHESTPLATE = damageable("iron_chestplate", 240);
    public static final Item IRON_LEGGINGS = damageable("iron_leggings", 225);
    public static final Item IRON_BOOTS = damageable("iron_boots", 195);

    private Items() {
    }

    private static Item block(String name) {
        Block block = BuiltInRegistries.BLOCK.get(ResourceLocation.fromNamespaceAndPath("minecraft", name));
        return register(name, new BlockItem(block, new Item.Properties()));
    }

    private static Item item(String name) {
        return register(name, new Item(new Item.Properties()));
    }

    private static Item damageable(String name, int maxDamage) {
        return register(name, new Item(new Item.Properties().durability(maxDamage)));
    }

    private static Item register(String name, Item item) {
        return BuiltInRegistries.ITEM.register(ResourceLocation.fromNamespaceAndPath("minecraft", name), item);
    }
}
