// Stand-in only (not a Minecraft class): the contents of the item and block tags that ItemStack.is / BlockState.is read.
package standin;

import java.util.Map;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

/** Tag "kind/ns:path" to its member ids (minecraft namespace), plus the ids its tag files on the classpath list. */
public final class TagTable {
    /**
     * Each tag here has a fixed, short member list, and only ids in the minecraft namespace can
     * match it, unlike Minecraft, where tag contents come from loaded data packs; classpath tag
     * files add to these lists.
     */
    private static final Map<String, String> TAGS = Map.ofEntries(
            Map.entry("item/minecraft:swords", "iron_sword diamond_sword netherite_sword"),
            Map.entry("item/minecraft:axes", "iron_axe diamond_axe netherite_axe"),
            Map.entry("item/minecraft:pickaxes", "iron_pickaxe diamond_pickaxe"),
            Map.entry("item/minecraft:shovels", "iron_shovel"),
            Map.entry("item/minecraft:hoes", "iron_hoe"),
            Map.entry("item/minecraft:enchantable/bow", "bow"),
            Map.entry("item/minecraft:enchantable/crossbow", "crossbow"),
            Map.entry("item/minecraft:head_armor", "iron_helmet"),
            Map.entry("item/minecraft:chest_armor", "iron_chestplate"),
            Map.entry("item/minecraft:leg_armor", "iron_leggings"),
            Map.entry("item/minecraft:foot_armor", "iron_boots"),
            Map.entry("item/minecraft:planks", "oak_planks"),
            Map.entry("block/minecraft:logs", "oak_log birch_log"),
            Map.entry("block/minecraft:leaves", "oak_leaves birch_leaves"),
            Map.entry("block/minecraft:mineable/pickaxe", "stone cobblestone coal_ore iron_ore copper_ore gold_ore redstone_ore"
                    + " lapis_ore diamond_ore emerald_ore diamond_block anvil"),
            Map.entry("block/c:ores", "coal_ore iron_ore copper_ore gold_ore redstone_ore lapis_ore diamond_ore emerald_ore"));

    private TagTable() {
    }

    public static boolean contains(TagKey<?> tag, ResourceLocation id) {
        String kind = tag.registry().location().getPath();
        String members = TAGS.get(kind + "/" + tag.location());
        return id != null && (id.getNamespace().equals("minecraft") && members != null
                && Set.of(members.split(" ")).contains(id.getPath()) || DataPack.tagValues(kind, tag.location()).contains(id.toString()));
    }
}
