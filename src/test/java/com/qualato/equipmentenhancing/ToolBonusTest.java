/*
 * Exercises the mining, chopping, tilling and drop-changing tool bonuses on the launcher's server
 * level and player. Each test holds a tool carrying chosen bonuses and places blocks around x 500
 * to 600, recording each position. It then breaks a block through breakBlock, calls
 * getToolModifiedState, or posts BlockDropsEvent directly. Finally it checks which placed blocks
 * remain and which item entities dropped. The static tuning fields listed in STATICS are read and
 * written by reflection; they are saved before each test and restored after it, along with the
 * main hand item, while placed blocks return to air and items in AREA are discarded.
 */
package com.qualato.equipmentenhancing;

import static org.junit.jupiter.api.Assertions.*;

import com.qualato.equipmentenhancing.registry.ModDataComponents;
import com.qualato.equipmentenhancing.util.BonusType;
import com.qualato.equipmentenhancing.util.EnhancementBonus;
import com.qualato.equipmentenhancing.util.EnhancementUtil;

import java.lang.reflect.Field;
import java.util.*;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.*;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.*;
import net.neoforged.neoforge.common.ItemAbilities;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.level.BlockDropsEvent;
import net.neoforged.neoforge.event.level.BlockEvent;
import org.junit.jupiter.api.*;
import standin.Launcher;

class ToolBonusTest {
    /**
     * The order matters: entry 0 is the treasure chance and entries 1 to 3 are the gold nugget,
     * emerald and diamond weights, which treasureHunterPopsByWeights reaches as STATICS[w + 1].
     */
    static final String[] STATICS = {"TREASURE_HUNTER_CHANCE_PER_LEVEL", "TREASURE_GOLD_NUGGET_WEIGHT", "TREASURE_EMERALD_WEIGHT",
            "TREASURE_DIAMOND_WEIGHT", "FORTUNE_EXTRA_DROP_CHANCE_PER_LEVEL", "TREE_CUTTER_MAX_BLOCKS"};
    /**
     * Covers every position the tests place blocks at, so drops() and restore see all dropped
     * items.
     */
    static final AABB AREA = new AABB(500, -100, -100, 600, 400, 100);
    ServerLevel level;
    ServerPlayer player;
    ItemStack oldHand;
    final Map<String, Object> saved = new HashMap<>();
    /**
     * Positions are collected so restore can clear them and count() only looks at this test's
     * blocks.
     */
    final Set<BlockPos> placed = new HashSet<>();

    @BeforeAll
    static void start() {
        TestHost.client();
    }

    @BeforeEach
    void save() throws Exception {
        level = Launcher.serverLevel();
        player = Launcher.serverPlayer();
        oldHand = player.getMainHandItem();
        // getField only finds public fields, so a renamed or hidden field fails here with an
        // exception.
        for (String s : STATICS) saved.put(s, field(s).get(null));
    }

    @AfterEach
    void restore() throws Exception {
        for (String s : STATICS) field(s).set(null, saved.get(s));
        player.setItemSlot(EquipmentSlot.MAINHAND, oldHand);
        // Flag 3 is the usual mask for updating neighbours and sending the change to clients.
        placed.forEach(p -> level.setBlock(p, Blocks.AIR.defaultBlockState(), 3));
        level.getEntitiesOfClass(ItemEntity.class, AREA).forEach(ItemEntity::discard);
    }

    static Field field(String name) throws Exception {
        return EnhancementUtil.class.getField(name);
    }

    static Block b(String id) {
        return BuiltInRegistries.BLOCK.get(ResourceLocation.fromNamespaceAndPath("minecraft", id));
    }

    BlockPos put(int x, int y, int z, Block block) {
        BlockPos pos = new BlockPos(x, y, z);
        level.setBlock(pos, block.defaultBlockState(), 3);
        placed.add(pos);
        return pos;
    }

    ItemStack hold(Item item, Object... bonuses) {
        List<EnhancementBonus> list = new ArrayList<>();
        for (int i = 0; i < bonuses.length; i += 2) list.add(new EnhancementBonus((BonusType) bonuses[i], (Integer) bonuses[i + 1]));
        ItemStack stack = new ItemStack(item);
        stack.set(ModDataComponents.ENHANCEMENT_BONUSES.get(), list);
        player.setItemSlot(EquipmentSlot.MAINHAND, stack);
        return stack;
    }

    /** The host's block break: BreakEvent before removal, then the block goes and drops its loot. */
    void breakBlock(BlockPos pos) {
        BlockState state = level.getBlockState(pos);
        // The start block is still in place while the event is handled, and the test fails if any
        // handler cancels the break.
        assertFalse(NeoForge.EVENT_BUS.post(new BlockEvent.BreakEvent(level, pos, state, player)).isCanceled());
        level.setBlock(pos, Blocks.AIR.defaultBlockState(), 3);
        // Drops use the player's current main hand as the tool, so drop handlers see the enhanced
        // stack.
        Block.dropResources(state, level, pos, null, player, player.getMainHandItem());
    }

    /** Item id to total count of the item entities in this area. */
    Map<String, Integer> drops() {
        // A TreeMap keeps keys sorted. Counts of the same item from several entities are summed,
        // for example two raw_iron entities of 1 and 2 give 3.
        Map<String, Integer> m = new TreeMap<>();
        level.getEntitiesOfClass(ItemEntity.class, AREA).forEach(e ->
                m.merge(BuiltInRegistries.ITEM.getKey(e.getItem().getItem()).getPath(), e.getItem().getCount(), Integer::sum));
        return m;
    }

    long count(Block block) {
        // Only positions this test placed are checked, so other blocks in the level cannot change
        // the count.
        return placed.stream().filter(p -> level.getBlockState(p).is(block)).count();
    }

    @Test
    void veinMinerBreaksConnectedOre() {
        hold(Items.IRON_PICKAXE, BonusType.VEIN_MINER, 1);
        BlockPos start = put(500, 100, 0, b("iron_ore"));
        put(501, 100, 0, b("iron_ore"));
        put(501, 101, 0, b("iron_ore"));
        put(500, 101, 0, b("coal_ore"));
        put(502, 100, 0, b("stone"));
        put(503, 100, 0, b("iron_ore"));
        // Iron at 501,100 and 501,101 touches the start block, while the iron at 503 is cut off by
        // the stone at 502. So 3 ores break, 1 remains, and the coal and stone stay.
        breakBlock(start);
        assertEquals(1, count(b("iron_ore")));
        assertTrue(level.getBlockState(new BlockPos(503, 100, 0)).is(b("iron_ore")));
        assertEquals(List.of(1L, 1L), List.of(count(b("coal_ore")), count(b("stone"))));
        assertEquals(Map.of("raw_iron", 3), drops());
    }

    @Test
    void treeCutterBreaksLogsAndLeaves() {
        hold(Items.IRON_AXE, BonusType.TREE_CUTTER, 1);
        put(510, 99, 0, Blocks.DIRT);
        BlockPos start = put(510, 100, 0, b("oak_log"));
        put(510, 101, 0, b("oak_log"));
        put(510, 102, 0, b("oak_log"));
        put(511, 102, 0, b("oak_leaves"));
        put(509, 102, 0, b("oak_leaves"));
        put(510, 103, 0, b("oak_leaves"));
        breakBlock(start);
        assertEquals(1, count(Blocks.DIRT));
        // The three logs and three leaves all go, leaving only the dirt, so six of the seven
        // placed blocks are air.
        assertEquals(placed.size() - 1, count(Blocks.AIR));
        // Only the logs drop here, 3 of them.
        assertEquals(Map.of("oak_log", 3), drops());
    }

    @Test
    void treasureHunterPopsByWeights() throws Exception {
        hold(Items.IRON_SHOVEL, BonusType.TREASURE_HUNTER, 1);
        String[] expected = {"gold_nugget", "emerald", "diamond", null};
        for (int i = 0; i < 4; i++) {
            // Rounds 0 to 2 make a treasure certain; round 3 sets the chance to 0 to show nothing
            // drops.
            EnhancementUtil.TREASURE_HUNTER_CHANCE_PER_LEVEL = i < 3 ? 1 : 0;
            // Only weight i is 1, so round 1 sets gold 0, emerald 1 and diamond 0. In round 3 all
            // three weights are 1, so the zero chance alone stops the drop.
            for (int w = 0; w < 3; w++) field(STATICS[w + 1]).set(null, w == i || i == 3 ? 1 : 0);
            BlockPos pos = put(520 + i, 100, 0, Blocks.DIRT);
            breakBlock(pos);
            // Each round breaks its own dirt block at 520 + i and looks only inside that block's
            // cube, skipping the dirt's own drop.
            List<ItemStack> found = level.getEntitiesOfClass(ItemEntity.class, new AABB(pos.getX(), 100, 0, pos.getX() + 1, 101, 1),
                    e -> !e.getItem().is(Blocks.DIRT.asItem())).stream().map(ItemEntity::getItem).toList();
            assertEquals(i < 3 ? 1 : 0, found.size());
            if (i == 3) break;
            assertEquals(expected[i], BuiltInRegistries.ITEM.getKey(found.get(0).getItem()).getPath());
            int n = found.get(0).getCount();
            // Gold nuggets come in 1 to 3; emeralds and diamonds come singly.
            assertTrue(i == 0 ? n >= 1 && n <= 3 : n == 1);
        }
    }

    @Test
    void fortuneAndAutoSmeltChangeDrops() {
        hold(Items.IRON_PICKAXE, BonusType.FORTUNE, 1, BonusType.AUTO_SMELT, 1);
        EnhancementUtil.FORTUNE_EXTRA_DROP_CHANCE_PER_LEVEL = 1;
        breakBlock(put(530, 100, 0, b("iron_ore")));
        // With chance 1, fortune adds one to the drop and auto smelt turns both raw iron into
        // ingots.
        assertEquals(Map.of("iron_ingot", 2), drops());
        EnhancementUtil.FORTUNE_EXTRA_DROP_CHANCE_PER_LEVEL = 0;
        breakBlock(put(531, 100, 0, b("iron_ore")));
        // drops() also counts the first break's items still lying in AREA, so the chance-0 break
        // brings the total from 2 to 3.
        assertEquals(Map.of("iron_ingot", 3), drops());
    }

    @Test
    void areaTillTillsAroundOnRealUse() {
        hold(Items.IRON_HOE, BonusType.AREA_TILL, 1);
        BlockPos center = new BlockPos(541, 100, 1);
        // The center row runs x 539 to 543 with grass at 542, and the rows at z 0 and z 2 run x
        // 540 to 542. That makes a 3x3 around the center plus one dirt block at each end of its
        // row.
        for (int x = 539; x <= 543; x++) put(x, 100, 1, x == 542 ? Blocks.GRASS_BLOCK : Blocks.DIRT);
        for (int dz : new int[]{0, 2}) for (int x = 540; x <= 542; x++) put(x, 100, dz, Blocks.DIRT);
        int sounds = level.sounds.size();
        UseOnContext ctx = new UseOnContext(player, InteractionHand.MAIN_HAND,
                new BlockHitResult(new Vec3(541.5, 101, 1.5), Direction.UP, center, false));
        // The call only returns farmland for the center and leaves the center itself unchanged;
        // the area tilling happens during the call.
        assertEquals(Blocks.FARMLAND.defaultBlockState(), level.getBlockState(center).getToolModifiedState(ctx, ItemAbilities.HOE_TILL, false));
        // The eight neighbours in the 3x3 become farmland, grass included, while the center and
        // the two end blocks stay dirt.
        assertEquals(8, count(Blocks.FARMLAND));
        assertEquals(List.of(true, true, true), List.of(level.getBlockState(center).is(Blocks.DIRT), level.getBlockState(center.offset(-2, 0, 0)).is(Blocks.DIRT),
                level.getBlockState(center.offset(2, 0, 0)).is(Blocks.DIRT)));
        // level.sounds records every sound played; one hoe sound is expected per tilled neighbour.
        assertEquals(8, level.sounds.subList(sounds, level.sounds.size()).stream().filter(s -> s.sound() == SoundEvents.HOE_TILL).count());
    }

    @Test
    void capsLimitVeinAndTree() {
        hold(Items.IRON_PICKAXE, BonusType.VEIN_MINER, 1, BonusType.AUTO_SMELT, 1);
        // With cap c, c + 4 ores sit in a row; the start plus c more break, so 3 remain and c + 1
        // smelted ingots drop.
        int cap = EnhancementUtil.calculateVeinMinerCap(1);
        for (int x = 500; x < 500 + cap + 4; x++) put(x, 110, 0, b("iron_ore"));
        breakBlock(new BlockPos(500, 110, 0));
        assertEquals(3, count(b("iron_ore")));
        assertEquals(Map.of("iron_ingot", cap + 1), drops());
        // The column alternates log and leaves upward from 120. With a cap of 3, the start and
        // three more blocks clear, up to 123, and 124 and 125 stay.
        EnhancementUtil.TREE_CUTTER_MAX_BLOCKS = 3;
        hold(Items.IRON_AXE, BonusType.TREE_CUTTER, 1);
        for (int y = 120; y < 126; y++) put(550, y, 0, y % 2 == 0 ? b("oak_log") : b("oak_leaves"));
        breakBlock(new BlockPos(550, 120, 0));
        assertEquals(List.of(true, true, true, true, false, false),
                java.util.stream.IntStream.range(120, 126).mapToObj(y -> level.getBlockState(new BlockPos(550, y, 0)).isAir()).toList());
    }

    @Test
    void simulatedTillingChangesNothing() {
        hold(Items.IRON_HOE, BonusType.AREA_TILL, 1);
        BlockPos center = put(560, 100, 0, Blocks.DIRT);
        put(561, 100, 0, Blocks.DIRT);
        put(560, 100, 1, Blocks.GRASS_BLOCK);
        UseOnContext ctx = new UseOnContext(player, InteractionHand.MAIN_HAND,
                new BlockHitResult(new Vec3(560.5, 101, 0.5), Direction.UP, center, false));
        // Simulated use still reports farmland for the center but tills nothing around it.
        assertEquals(Blocks.FARMLAND.defaultBlockState(), level.getBlockState(center).getToolModifiedState(ctx, ItemAbilities.HOE_TILL, true));
        assertEquals(0, count(Blocks.FARMLAND));
        // An empty bonus list on real use still gives the hoe its normal tilled state, and no
        // neighbours change.
        hold(Items.IRON_HOE);
        assertNotNull(level.getBlockState(center).getToolModifiedState(new UseOnContext(player, InteractionHand.MAIN_HAND,
                new BlockHitResult(new Vec3(560.5, 101, 0.5), Direction.UP, center, false)), ItemAbilities.HOE_TILL, false));
        assertEquals(0, count(Blocks.FARMLAND));
    }

    @Test
    void autoSmeltKeepsCountAndSkipsItemsWithoutRecipe() {
        ItemStack tool = hold(Items.IRON_PICKAXE, BonusType.AUTO_SMELT, 1);
        ItemStack diamond = new ItemStack(Items.DIAMOND, 2);
        List<ItemEntity> list = new ArrayList<>(List.of(new ItemEntity(level, 570, 100, 0, new ItemStack(Items.RAW_IRON, 3)),
                new ItemEntity(level, 570, 100, 0, diamond)));
        BlockPos pos = new BlockPos(570, 100, 0);
        // The event is posted directly with a mutable list of item entities, so handlers can
        // change the stacks in place.
        NeoForge.EVENT_BUS.post(new BlockDropsEvent(level, pos, b("iron_ore").defaultBlockState(), null, list, player, tool));
        assertTrue(list.get(0).getItem().is(Items.IRON_INGOT));
        // The raw iron becomes iron ingots with its count of 3 kept.
        assertEquals(3, list.get(0).getItem().getCount());
        // A diamond has no smelting result, so the same stack stays with its count of 2.
        assertSame(diamond, list.get(1).getItem());
        assertEquals(2, diamond.getCount());
    }
}
