/*
 * Drives the enhanced anvil end to end in the host: placing it, opening the server and client
 * menus and the screen, and pressing the screen's Enhance button. That press reaches the server
 * menu and brings an EnhanceResult back to the client menu. Each test gets a freshly placed anvil
 * at POS, with the player at 5 xp levels and cost and downgrade both set to 1. restore() empties
 * the four slots, removes the block and its drops, and puts back the player's state, inventory and
 * messages and EnhancementUtil's statics. chances() and seedPlayer() fix each roll so the outcome
 * is known in advance.
 */
package com.qualato.equipmentenhancing;

import static org.junit.jupiter.api.Assertions.*;

import com.qualato.equipmentenhancing.block.EnhancedAnvilBlock;
import com.qualato.equipmentenhancing.block.entity.EnhancedAnvilBlockEntity;
import com.qualato.equipmentenhancing.client.screen.EnhancedAnvilScreen;
import com.qualato.equipmentenhancing.menu.EnhancementAnvilMenu;
import com.qualato.equipmentenhancing.registry.ModBlocks;
import com.qualato.equipmentenhancing.registry.ModDataComponents;
import com.qualato.equipmentenhancing.registry.ModItems;
import com.qualato.equipmentenhancing.util.BonusType;
import com.qualato.equipmentenhancing.util.EnhanceResult;
import com.qualato.equipmentenhancing.util.EnhanceResult.Status;
import com.qualato.equipmentenhancing.util.EnhancementUtil;
import com.qualato.equipmentenhancing.util.Rarity;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.level.BlockEvent;
import net.neoforged.neoforge.items.ItemStackHandler;
import net.neoforged.neoforge.items.SlotItemHandler;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import standin.Launcher;

class EnhancedAnvilTest {
    /**
     * AREA reaches two blocks past the anvil block on every side and is where dropped item
     * entities are collected and cleared.
     */
    static final BlockPos POS = new BlockPos(150, 64, 0);
    static final AABB AREA = new AABB(148, 62, -2, 153, 67, 3);
    static ServerLevel level;
    static ServerPlayer sp;
    static LocalPlayer lp;
    /**
     * Values saved before each test and put back after it: player coordinates, yaw and xp level,
     * the odds, the cost and downgrade settings, the inventory list and the message count.
     */
    double[] saved;
    double[] chances;
    int[] ints;
    List<ItemStack> inv;
    int msgs;
    /**
     * be holds the anvil's four slots; menu is the server player's open menu and client the local
     * player's, two objects over the same slots.
     */
    EnhancedAnvilBlockEntity be;
    EnhancementAnvilMenu menu;
    EnhancementAnvilMenu client;

    @BeforeAll
    static void start() {
        TestHost.client();
        level = Launcher.serverLevel();
        sp = Launcher.serverPlayer();
        lp = Launcher.localPlayer();
    }

    @BeforeEach
    void placeAndOpen() {
        saved = new double[] {sp.getX(), sp.getY(), sp.getZ(), lp.getX(), lp.getY(), lp.getZ(), sp.getYRot(), sp.experienceLevel};
        chances = new double[] {EnhancementUtil.BASE_SUCCESS_CHANCE, EnhancementUtil.MIN_SUCCESS_CHANCE, EnhancementUtil.DESTROY_CHANCE_ON_FAIL};
        ints = new int[] {EnhancementUtil.ANVIL_COST_LEVELS, EnhancementUtil.DOWNGRADE_LEVELS_ON_FAIL};
        inv = new ArrayList<>(sp.getInventory().items);
        msgs = sp.messages.size();
        // Both players stand two blocks south of the anvil's centre facing +Z, and with that
        // facing the placement below gives WEST, as the first test asserts.
        sp.setPos(150.5, 64, 2.5);
        lp.setPos(150.5, 64, 2.5);
        sp.setYRot(0);
        sp.experienceLevel = 5;
        EnhancementUtil.ANVIL_COST_LEVELS = 1;
        EnhancementUtil.DOWNGRADE_LEVELS_ON_FAIL = 1;
        BlockHitResult hit = new BlockHitResult(new Vec3(150.5, 64.5, 0.5), Direction.UP, POS, false);
        // The state comes from the block's own placement logic; setBlock then creates the block
        // entity, and useWithoutItem opens both menus and the screen.
        BlockState state = ModBlocks.ENHANCED_ANVIL.get().getStateForPlacement(
                new BlockPlaceContext(sp, InteractionHand.MAIN_HAND, new ItemStack(ModItems.ENHANCED_ANVIL_ITEM.get()), hit));
        level.setBlock(POS, state, Block.UPDATE_ALL);
        be = (EnhancedAnvilBlockEntity) level.getBlockEntity(POS);
        level.getBlockState(POS).useWithoutItem(level, sp, hit);
        menu = (EnhancementAnvilMenu) sp.containerMenu;
        client = (EnhancementAnvilMenu) lp.containerMenu;
    }

    @AfterEach
    void restore() {
        ItemStackHandler h = be.getInventory();
        // The slots are emptied before the block is removed so removal drops nothing; any drops
        // left in AREA are discarded.
        for (int i = 0; i < 4; i++) h.setStackInSlot(i, ItemStack.EMPTY);
        level.setBlock(POS, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
        level.getEntitiesOfClass(ItemEntity.class, AREA).forEach(ItemEntity::discard);
        sp.containerMenu = null;
        lp.containerMenu = null;
        Minecraft.getInstance().setScreen(null);
        sp.setPos(saved[0], saved[1], saved[2]);
        lp.setPos(saved[3], saved[4], saved[5]);
        sp.setYRot((float) saved[6]);
        sp.experienceLevel = (int) saved[7];
        for (int i = 0; i < inv.size(); i++) sp.getInventory().items.set(i, inv.get(i));
        // Only messages added during the test are removed, by trimming back to the saved count.
        sp.messages.subList(msgs, sp.messages.size()).clear();
        EnhancementUtil.BASE_SUCCESS_CHANCE = chances[0];
        EnhancementUtil.MIN_SUCCESS_CHANCE = chances[1];
        EnhancementUtil.DESTROY_CHANCE_ON_FAIL = chances[2];
        EnhancementUtil.ANVIL_COST_LEVELS = ints[0];
        EnhancementUtil.DOWNGRADE_LEVELS_ON_FAIL = ints[1];
    }

    static ItemStack sword(int lvl) {
        ItemStack s = new ItemStack(Items.IRON_SWORD);
        // Level 0 leaves the sword with no level set, as a fresh item would be.
        if (lvl > 0) EnhancementUtil.setLevel(s, lvl);
        return s;
    }

    static ItemStack stack(ItemLike item, int n) {
        return new ItemStack(item, n);
    }

    void fill(ItemStack... stacks) {
        // Menu slots 0 to 3 are item, ingot, protection jelly and output; writing through a menu
        // slot lands in the block entity handler that slot() reads.
        for (int i = 0; i < stacks.length; i++) menu.getSlot(i).set(stacks[i]);
    }

    ItemStack slot(int i) {
        return be.getInventory().getStackInSlot(i);
    }

    /** Success odds fixed to 0 (fail) or 1 (held at MAX_SUCCESS_CHANCE); destruction on failure 0 or 1. */
    static void chances(double success, double destroy) {
        EnhancementUtil.BASE_SUCCESS_CHANCE = success;
        EnhancementUtil.MIN_SUCCESS_CHANCE = success;
        EnhancementUtil.DESTROY_CHANCE_ON_FAIL = destroy;
    }

    /** tryEnhance rolls success (< MAX_SUCCESS_CHANCE, a final) then double (< 0.05) on the player's random. */
    static void seedPlayer(boolean twice) {
        // Tries seeds 0, 1, 2 and on, keeps the first whose two doubles give success and the
        // wanted double outcome, and seeds the server player's random so the press replays them.
        for (long s = 0; ; s++) {
            RandomSource r = RandomSource.create(s);
            if (r.nextDouble() < EnhancementUtil.MAX_SUCCESS_CHANCE && (r.nextDouble() < 0.05) == twice) {
                sp.getRandom().setSeed(s);
                return;
            }
        }
    }

    /** Ticks the screen and clicks its Enhance button; the client menu's result of that press (null if none). */
    EnhanceResult press() {
        // Cleared first so that a null return means the press brought no result back.
        client.setLastResult(null);
        Screen screen = Minecraft.getInstance().screen;
        screen.tick();
        // The Enhance button must be the screen's first child; the click lands one pixel inside
        // its corner with button 0 and must be reported as handled.
        AbstractWidget button = screen.children().get(0);
        assertTrue(screen.mouseClicked(button.getX() + 1, button.getY() + 1, 0));
        return client.getLastResult();
    }

    @Test
    void placingFacesAndUsingOpensBothMenusAndTheScreen() {
        // With the player facing +Z at placement, the anvil faces WEST. The server menu's slot 0
        // and the client menu's output slot 3 both sit on the block entity's own handler.
        assertEquals(Direction.WEST, level.getBlockState(POS).getValue(EnhancedAnvilBlock.FACING));
        assertNotSame(menu, client);
        assertSame(be.getInventory(), ((SlotItemHandler) menu.getSlot(0)).getItemHandler());
        assertSame(be.getInventory(), ((SlotItemHandler) client.getSlot(3)).getItemHandler());
        assertSame(client, ((EnhancedAnvilScreen) Minecraft.getInstance().screen).getMenu());
    }

    @Test
    void enhanceButtonSucceedsOnceOrTwiceThroughThePayloads() {
        chances(1, 0);
        // Success forced, no double: the sword goes from 0 to 1, one of three ingots and one xp
        // level are spent (5 to 4), and the input slot is emptied.
        fill(sword(0), stack(ModItems.ENHANCEMENT_INGOT.get(), 3));
        seedPlayer(false);
        int sounds = level.sounds.size();
        EnhanceResult r = press();
        ItemStack out = slot(3);
        assertEquals(Status.SUCCESS, r.status());
        assertFalse(r.doubleEnhanced());
        assertEquals(1, EnhancementUtil.getLevel(out));
        assertEquals(1, r.changes().size());
        assertEquals(EnhancementUtil.getBonuses(out).get(0).type(), r.changes().get(0).type());
        assertEquals("Iron Sword +1", out.getHoverName().getString());
        // 260 against the iron sword's vanilla 250, so level 1 raises max durability; an attribute
        // modifier carries the fixed damage bonus for level 1.
        assertEquals(260, out.get(DataComponents.MAX_DAMAGE));
        assertTrue(out.get(DataComponents.ATTRIBUTE_MODIFIERS).modifiers().stream()
                .anyMatch(e -> e.modifier().amount() == EnhancementUtil.calculateFixedDamageBonus(1)));
        assertTrue(slot(0).isEmpty());
        assertEquals(2, slot(1).getCount());
        assertEquals(4, sp.experienceLevel);
        assertEquals(SoundEvents.ANVIL_USE, level.sounds.get(sounds).sound());
        assertEquals(POS, level.sounds.get(sounds).pos());

        // The output is cleared and the +1 sword goes back in as input, reusing the two ingots
        // left in slot 1. With the double forced, the level jumps from 1 to 3 and the bonus levels
        // add up to 3.
        menu.getSlot(3).set(ItemStack.EMPTY);
        fill(out);
        seedPlayer(true);
        int particles = level.particles.size();
        r = press();
        assertTrue(r.doubleEnhanced());
        assertEquals(3, EnhancementUtil.getLevel(slot(3)));
        assertEquals(3, EnhancementUtil.getBonuses(slot(3)).stream().mapToInt(b -> b.level()).sum());
        assertEquals(ParticleTypes.TOTEM_OF_UNDYING, level.particles.get(particles).type());
        // The level-up sound is the second-to-last one recorded, so a double plays one more sound
        // after it.
        assertEquals(SoundEvents.PLAYER_LEVELUP, level.sounds.get(level.sounds.size() - 2).sound());
    }

    @Test
    void repairIngotRestoresDurabilityKeepingLevelAndBonuses() {
        ItemStack worn = sword(3);
        // LIFE_STEAL is added so the test can see bonuses come through the repair unchanged.
        EnhancementUtil.addOrUpgradeBonus(worn, BonusType.LIFE_STEAL, sp.getRandom());
        worn.setDamageValue(100);
        fill(worn.copy(), stack(ModItems.REPAIR_INGOT.get(), 2));
        // Repair clears all 100 damage, keeps level 3 and the bonuses, and spends one of two
        // repair ingots. It consumes the input but no xp, so the level stays at 5.
        assertEquals(Status.REPAIR, press().status());
        ItemStack out = slot(3);
        assertEquals(0, out.get(DataComponents.DAMAGE));
        assertEquals(3, EnhancementUtil.getLevel(out));
        assertEquals(EnhancementUtil.getBonuses(worn), EnhancementUtil.getBonuses(out));
        assertEquals(1, slot(1).getCount());
        assertTrue(slot(0).isEmpty());
        assertEquals(5, sp.experienceLevel);
    }

    @Test
    void shiftClickSendsOutputToHotbarAndInventoryToInputsOnly() {
        List<ItemStack> items = sp.getInventory().items;
        // Emptying the inventory gives each quick move one known destination.
        for (int i = 0; i < items.size(); i++) items.set(i, ItemStack.EMPTY);
        ItemStack out = sword(2);
        menu.getSlot(3).set(out.copy());
        // Shift-clicking the output returns the moved stack and places it at inventory index 8,
        // the last hotbar slot, leaving the output empty.
        assertTrue(ItemStack.matches(out, menu.quickMoveStack(sp, 3)));
        assertTrue(ItemStack.matches(out, items.get(8)));
        assertTrue(slot(3).isEmpty());

        fill(sword(0), stack(ModItems.ENHANCEMENT_INGOT.get(), 2));
        items.set(9, stack(ModItems.ENHANCEMENT_INGOT.get(), 5));
        items.set(10, stack(ModItems.PROTECTION_JELLY.get(), 3));
        items.set(11, stack(Items.DIAMOND, 1));
        // Menu slots 4, 5 and 6 show inventory indices 9, 10 and 11; the 5 ingots merge into the 2
        // already in slot 1, making 7.
        menu.quickMoveStack(sp, 4);
        assertEquals(7, slot(1).getCount());
        assertTrue(items.get(9).isEmpty());
        menu.quickMoveStack(sp, 5);
        assertEquals(3, slot(2).getCount());
        // A diamond fits no input, so nothing moves: the returned stack is empty, the diamond
        // stays put, and the output slot never takes it.
        assertTrue(menu.quickMoveStack(sp, 6).isEmpty());
        assertEquals(1, items.get(11).getCount());
        assertTrue(slot(3).isEmpty());
    }

    @Test
    void blockEntitySavesItsSlotsAndBreakingDropsThem() {
        ItemStack out = sword(5);
        EnhancementUtil.addOrUpgradeBonus(out, BonusType.CRIT_CHANCE, sp.getRandom());
        ItemStack ingot = stack(ModItems.ENHANCEMENT_INGOT.get(), 3);
        ingot.set(ModDataComponents.INGOT_TIER.get(), Rarity.EPIC);
        List<ItemStack> put = List.of(sword(7), ingot, stack(ModItems.PROTECTION_JELLY.get(), 4), out);
        fill(put.stream().map(ItemStack::copy).toArray(ItemStack[]::new));
        // Building the sword gave it an ENHANCEMENT_UUID, so the matches check below also proves
        // that this component survives saving.
        assertNotNull(out.get(ModDataComponents.ENHANCEMENT_UUID.get()));
        EnhancedAnvilBlockEntity loaded = new EnhancedAnvilBlockEntity(POS, level.getBlockState(POS));
        // A new block entity loads the saved tag, and every slot must match its stack, components
        // such as the EPIC tier included.
        loaded.loadWithComponents(be.saveWithoutMetadata(level.registryAccess()), level.registryAccess());
        for (int i = 0; i < 4; i++) assertTrue(ItemStack.matches(put.get(i), loaded.getInventory().getStackInSlot(i)), "slot " + i);

        BlockState state = level.getBlockState(POS);
        for (ItemStack tool : List.of(new ItemStack(Items.IRON_PICKAXE), ItemStack.EMPTY)) {
            // The first pass breaks the block with a pickaxe; the second finds it gone, places and
            // refills it, then breaks it by hand.
            if (level.getBlockEntity(POS) == null) {
                level.setBlock(POS, state, Block.UPDATE_ALL);
                be = (EnhancedAnvilBlockEntity) level.getBlockEntity(POS);
                for (int i = 0; i < 4; i++) be.getInventory().setStackInSlot(i, put.get(i).copy());
            }
            // The host's break: BreakEvent, removal (the slots drop), then the block's loot for the tool.
            assertFalse(NeoForge.EVENT_BUS.post(new BlockEvent.BreakEvent(level, POS, state, sp)).isCanceled());
            level.setBlock(POS, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
            Block.dropResources(state, level, POS, be, sp, tool);
            List<ItemStack> drops = level.getEntitiesOfClass(ItemEntity.class, AREA).stream()
                    .peek(ItemEntity::discard).map(ItemEntity::getItem).toList();
            // The four slot stacks drop either way, while the anvil item itself drops only with
            // the pickaxe: 5 drops against 4 by hand.
            assertEquals(tool.isEmpty() ? 4 : 5, drops.size(), drops.toString());
            for (ItemStack p : put) assertTrue(drops.stream().anyMatch(d -> ItemStack.matches(p, d)), p.toString());
            assertEquals(tool.isEmpty() ? 0 : 1, drops.stream().filter(d -> d.is(ModItems.ENHANCED_ANVIL_ITEM.get())).count());
            assertNull(level.getBlockEntity(POS));
        }
    }

    @Test
    void refusalsSendNoResultAndChangeNoSlot() {
        chances(1, 0);
        ItemStack tiered = stack(ModItems.ENHANCEMENT_INGOT.get(), 1);
        tiered.set(ModDataComponents.INGOT_TIER.get(), Rarity.COMMON);
        // Each case gives xp level, item, ingot, jelly and the expected message: no xp; one jelly
        // ingot where a level 0 sword needs 2, refused without a message; 3 protection jellies,
        // too few; a COMMON tier ingot on a level 10 sword.
        Object[][] cases = {
                {0, sword(0), stack(ModItems.ENHANCEMENT_INGOT.get(), 1), ItemStack.EMPTY, EnhancementAnvilMenu.NOT_ENOUGH_XP_MESSAGE},
                {5, sword(0), stack(ModItems.JELLY_INGOT.get(), 1), ItemStack.EMPTY, null},
                {5, sword(0), stack(ModItems.ENHANCEMENT_INGOT.get(), 1), stack(ModItems.PROTECTION_JELLY.get(), 3),
                        EnhancementAnvilMenu.NOT_ENOUGH_PROTECTION_MESSAGE},
                {5, sword(10), tiered, ItemStack.EMPTY, EnhancementAnvilMenu.TIER_TOO_LOW_MESSAGE}};
        for (Object[] c : cases) {
            sp.experienceLevel = (int) c[0];
            ItemStack[] in = {(ItemStack) c[1], (ItemStack) c[2], (ItemStack) c[3]};
            fill(in[0].copy(), in[1].copy(), in[2].copy());
            int before = sp.messages.size();
            int sounds = level.sounds.size();
            // A refusal means no result comes back, inputs and xp stay as they were, the output
            // stays empty and no sound plays; when a message is expected it is the only one sent.
            assertNull(press(), String.valueOf(c[4]));
            for (int i = 0; i < 3; i++) assertTrue(ItemStack.matches(in[i], slot(i)), c[4] + " slot " + i);
            assertTrue(slot(3).isEmpty());
            assertEquals(c[0], sp.experienceLevel);
            assertEquals(sounds, level.sounds.size());
            if (c[4] != null) assertEquals(List.of(c[4]), sp.messages.subList(before, sp.messages.size()).stream().map(m -> m.getString()).toList());
        }
        // An earlier result still in the output slot blocks enhancing and repairing alike.
        for (ItemStack ingot : List.of(stack(ModItems.ENHANCEMENT_INGOT.get(), 1), stack(ModItems.REPAIR_INGOT.get(), 1))) {
            ItemStack earlier = sword(4);
            // The output already holds an earlier +4 sword, and the press must leave both it and
            // the ingot in place.
            fill(sword(0), ingot.copy(), ItemStack.EMPTY, earlier.copy());
            assertNull(press());
            assertTrue(ItemStack.matches(earlier, slot(3)));
            assertTrue(ItemStack.matches(ingot, slot(1)));
        }
    }

    @Test
    void failureDestroysUnlessProtectedAndJelliesAreSpentEitherWay() {
        // Odds fixed to always fail and always destroy: the sword is lost, the destroy message is
        // sent, and one xp level is still spent.
        chances(0, 1);
        fill(sword(5), stack(ModItems.ENHANCEMENT_INGOT.get(), 1));
        assertEquals(Status.FAIL_DESTROYED, press().status());
        assertTrue(slot(3).isEmpty());
        assertEquals(EnhancementAnvilMenu.DESTROY_MESSAGE, sp.messages.get(sp.messages.size() - 1).getString());
        assertEquals(4, sp.experienceLevel);

        // Five protection jellies turn destruction into a one-level drop, 5 to 4, and four of them
        // are spent, leaving 1.
        fill(sword(5), stack(ModItems.ENHANCEMENT_INGOT.get(), 1), stack(ModItems.PROTECTION_JELLY.get(), 5));
        assertEquals(Status.FAIL_LEVEL_DOWN, press().status());
        assertEquals(4, EnhancementUtil.getLevel(slot(3)));
        assertEquals(1, slot(2).getCount());

        menu.getSlot(3).set(ItemStack.EMPTY);
        chances(1, 0);
        seedPlayer(false);
        // On success at level 20, six of the seven jellies are still spent, leaving 1.
        fill(sword(20), stack(ModItems.ENHANCEMENT_INGOT.get(), 1), stack(ModItems.PROTECTION_JELLY.get(), 7));
        assertEquals(Status.SUCCESS, press().status());
        assertEquals(1, slot(2).getCount());
    }

    @Test
    void jellyIngotAlwaysSucceedsAndCostsByRarity() {
        // These odds would fail and destroy with an enhancement ingot, yet the jelly ingot still
        // succeeds.
        chances(0, 1);
        // Pairs of sword level and jelly ingots needed: 2 at level 0, then 3, 4 and 5 at levels
        // 20, 40 and 60.
        int[][] cases = {{0, 2}, {20, 3}, {40, 4}, {60, 5}};
        for (int[] c : cases) {
            menu.getSlot(3).set(ItemStack.EMPTY);
            fill(sword(c[0]), stack(ModItems.JELLY_INGOT.get(), 6), stack(ModItems.PROTECTION_JELLY.get(), 12));
            assertEquals(c[1], menu.getRequiredJellyIngots());
            assertEquals(Status.SUCCESS, press().status(), "level " + c[0]);
            assertTrue(EnhancementUtil.getLevel(slot(3)) > c[0]);
            assertEquals(6 - c[1], slot(1).getCount());
            // No protection jellies are spent with a jelly ingot, so all 12 remain.
            assertEquals(12, slot(2).getCount());
        }
    }

    @Test
    void failureDropsALevelButNotBelowTheRarityFloor() {
        // Always fail, never destroy, drop 3 levels: 15 falls to 12; 12 would reach 9 but stops at
        // 10, a floor; 10 stays at 10; 2 falls to 0.
        chances(0, 0);
        EnhancementUtil.DOWNGRADE_LEVELS_ON_FAIL = 3;
        int[][] cases = {{15, 12}, {12, 10}, {10, 10}, {2, 0}};
        for (int[] c : cases) {
            menu.getSlot(3).set(ItemStack.EMPTY);
            fill(sword(c[0]), stack(ModItems.ENHANCEMENT_INGOT.get(), 1));
            assertEquals(Status.FAIL_LEVEL_DOWN, press().status());
            assertEquals(c[1], EnhancementUtil.getLevel(slot(3)), "from " + c[0]);
        }
        // After the last case the sword is back at level 0 and has the iron sword's vanilla max
        // damage again.
        assertEquals(Items.IRON_SWORD.components().get(DataComponents.MAX_DAMAGE), slot(3).get(DataComponents.MAX_DAMAGE));
    }
}
