/*
 * Drives the anvil screen, its result packet, item tooltips and ingot tints through a server
 * player and a client player in one process, and checks the English strings they produce. Each
 * test opens a fresh anvil at POS by using the block, which sets the client screen. panel renders
 * that screen into a GuiGraphics that records its draws, then keeps the strings drawn right of
 * guiLeft + 176. All player, menu and screen state that a test changes is saved before it runs and
 * put back after, so one test cannot leak into the next.
 */
package com.qualato.equipmentenhancing;

import static com.qualato.equipmentenhancing.util.BonusType.*;
import static org.junit.jupiter.api.Assertions.*;

import com.qualato.equipmentenhancing.block.entity.EnhancedAnvilBlockEntity;
import com.qualato.equipmentenhancing.client.screen.EnhancedAnvilScreen;
import com.qualato.equipmentenhancing.menu.EnhancementAnvilMenu;
import com.qualato.equipmentenhancing.network.EnhancedAnvilResultPacket;
import com.qualato.equipmentenhancing.registry.*;
import com.qualato.equipmentenhancing.util.*;
import com.qualato.equipmentenhancing.util.EnhanceResult.Change;
import com.qualato.equipmentenhancing.util.EnhanceResult.Status;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.color.item.ItemColors;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.*;
import net.minecraft.world.item.component.Unbreakable;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.items.ItemStackHandler;
import net.neoforged.neoforge.network.PacketDistributor;
import org.junit.jupiter.api.*;
import standin.Launcher;

class ClientViewsTest {
    static final BlockPos POS = new BlockPos(250, 64, 0);
    ServerPlayer sp;
    LocalPlayer lp;
    Vec3 spPos, lpPos;
    int spXp, lpXp;
    boolean lpCreative;
    AbstractContainerMenu spMenu, lpMenu;
    Screen oldScreen;
    EnhancedAnvilScreen screen;
    EnhancementAnvilMenu menu;
    ItemStackHandler inv;
    GuiGraphics g;
    int bx, by;

    @BeforeAll
    static void start() {
        TestHost.client();
    }

    @BeforeEach
    void openAnvil() {
        sp = Launcher.serverPlayer();
        lp = Launcher.localPlayer();
        spPos = sp.position();
        lpPos = lp.position();
        spXp = sp.experienceLevel;
        lpXp = lp.experienceLevel;
        lpCreative = lp.getAbilities().instabuild;
        spMenu = sp.containerMenu;
        lpMenu = lp.containerMenu;
        oldScreen = Minecraft.getInstance().screen;
        ServerLevel sl = Launcher.serverLevel();
        sl.setBlock(POS, ModBlocks.ENHANCED_ANVIL.get().defaultBlockState(), 3);
        // Both players are put at the same spot beside the anvil so the server and client copies
        // agree.
        sp.setPos(250.5, 65, 1.5);
        lp.setPos(250.5, 65, 1.5);
        // Level 5 on both sides: the server copy pays the XP cost, and the client copy decides how
        // the XP line is coloured.
        sp.experienceLevel = lp.experienceLevel = 5;
        // Using the block on the server opens the menu; that opening reaches the client, whose
        // screen is read back on the next line.
        sl.getBlockState(POS).useWithoutItem(sl, sp, new BlockHitResult(new Vec3(250.5, 65, 0.5), Direction.UP, POS, false));
        screen = (EnhancedAnvilScreen) Minecraft.getInstance().screen;
        menu = screen.getMenu();
        // Tests write the block entity's handler directly; the screen sees those stacks through
        // its menu.
        inv = ((EnhancedAnvilBlockEntity) sl.getBlockEntity(POS)).getInventory();
        // The enhance button lies at this offset inside the GUI, so hovering or clicking at bx, by
        // hits it.
        bx = screen.getGuiLeft() + 60;
        by = screen.getGuiTop() + 70;
    }

    @AfterEach
    void restore() {
        // Slots are emptied before the block becomes air, so onRemove has nothing to drop into the
        // world.
        for (int i = 0; i < 4; i++) inv.setStackInSlot(i, ItemStack.EMPTY);
        Launcher.serverLevel().setBlock(POS, Blocks.AIR.defaultBlockState(), 3);
        sp.setPos(spPos.x, spPos.y, spPos.z);
        lp.setPos(lpPos.x, lpPos.y, lpPos.z);
        sp.experienceLevel = spXp;
        lp.experienceLevel = lpXp;
        lp.getAbilities().instabuild = lpCreative;
        // The anvil menu is never closed, so the saved menus are put back directly.
        sp.containerMenu = spMenu;
        lp.containerMenu = lpMenu;
        Minecraft.getInstance().screen = oldScreen;
    }

    /** Renders the screen; returns the side panel's strings in draw order. */
    List<String> panel(int mx, int my) {
        g = new GuiGraphics();
        screen.render(g, mx, my, 0);
        // A drawn text that still holds a raw "gui.equipmentenhancing." key means a missing
        // translation, and the assertion message names that text.
        g.draws.forEach(d -> assertFalse(d.text() != null && d.text().contains("gui.equipmentenhancing."), d.text()));
        // Only strings whose x is at or beyond guiLeft + 176 count as side-panel lines, kept in
        // draw order.
        return g.draws.stream().filter(d -> d.kind().equals("string") && d.x() >= screen.getGuiLeft() + 176)
                .map(GuiGraphics.Draw::text).toList();
    }

    List<String> lastLines() {
        List<String> p = panel(0, 0);
        // If the "Last Result" heading is missing, indexOf gives -1, and the sublist starts at 0
        // and returns the whole panel.
        return p.subList(p.indexOf("Last Result") + 1, p.size());
    }

    String tooltip() {
        // Reads the draws of the last panel call, so panel must run first; returns null when no
        // tooltip was drawn.
        return g.draws.stream().filter(d -> d.kind().equals("tooltip")).map(GuiGraphics.Draw::text).findFirst().orElse(null);
    }

    AbstractWidget button() {
        // tick lets the screen refresh the button's active flag from the current slots before
        // child 0 is read.
        screen.tick();
        return screen.children().get(0);
    }

    static ItemStack sword(int level, BonusType... bonuses) {
        ItemStack s = new ItemStack(Items.DIAMOND_SWORD);
        EnhancementUtil.setLevel(s, level);
        // Each listed bonus is added or upgraded in turn, so LIFE_STEAL twice gives a level-2
        // bonus, shown as +10%.
        for (BonusType b : bonuses) EnhancementUtil.addOrUpgradeBonus(s, b, null);
        return s;
    }

    static ItemStack ingot(Item item, Rarity tier, int count) {
        ItemStack s = new ItemStack(item, count);
        // A null tier leaves the stack without an INGOT_TIER component, which covers untiered
        // ingots such as jelly.
        if (tier != null) s.set(ModDataComponents.INGOT_TIER.get(), tier);
        return s;
    }

    static List<Component> lines(ItemStack s) {
        return s.getTooltipLines(Item.TooltipContext.EMPTY, null, TooltipFlag.NORMAL);
    }

    static List<String> tip(ItemStack s) {
        return lines(s).stream().map(Component::getString).toList();
    }

    @Test
    void anvilScreenDrawsEachState() {
        // An empty anvil shows the placeholder and "-" for the last result, draws the greyed
        // protection jelly and leaves the button inactive.
        assertEquals(List.of("Place equipment to enhance", "Last Result", "-"), panel(0, 0));
        assertTrue(g.draws.stream().anyMatch(d -> d.kind().equals("blit") && d.textureFound()
                && d.texture().getPath().equals("textures/gui/protection_jelly_greyed.png")));
        assertFalse(button().active);
        panel(bx, by);
        assertEquals("Place an equipment to enhance", tooltip());

        inv.setStackInSlot(0, sword(12, LIFE_STEAL, LIFE_STEAL, KNOCKBACK));
        inv.setStackInSlot(1, ingot(ModItems.ENHANCEMENT_INGOT.get(), Rarity.UNCOMMON, 1));
        assertTrue(button().active);
        // Worked numbers at +12: attack damage 12 × 0.3 = +3.6 and durability 12 × 10 = +120; the
        // uncommon ingot gives 30% for the step to +13.
        assertEquals(List.of("Diamond Sword +12", "Material: 1× Enhancement Ingot", "XP Levels: 1", "Success: 30%",
                "Next: +13  Uncommon", "Melee +0.3 DMG · +10 DUR", "Attack Damage", "+3.6", "Durability", "+120",
                "Life Steal", "+10%", "Knockback", "+0.4", "Last Result", "-"), panel(bx, by));
        assertEquals("Enhance Requirements\nUncommon Enhancement Ingot or above\nor 2× Jelly Ingot (100%)\nXP: 1 level", tooltip());

        // Two jelly ingots replace the tiered ingot and raise success to 100%, as the requirements
        // tooltip states.
        inv.setStackInSlot(1, ingot(ModItems.JELLY_INGOT.get(), null, 2));
        List<String> p = panel(0, 0);
        assertEquals(List.of("Material: 2× Jelly Ingot", "Success: 100%"), List.of(p.get(1), p.get(3)));

        screen.mouseClicked(bx, by, 0);
        EnhanceResult r = menu.getLastResult();
        assertEquals(Status.SUCCESS, r.status());
        // At or above 13, since a double enhance can jump two levels.
        assertTrue(EnhancementUtil.getLevel(inv.getStackInSlot(3)) >= 13);
        List<String> last = lastLines();
        assertNotEquals(List.of("-"), last);
        // Each change in the result must lead one of the last-result lines, by its bonus name.
        r.changes().forEach(c -> assertTrue(last.stream().anyMatch(l -> l.startsWith(EnhancementUtil.getBonusName(c.type())))));
    }

    @Test
    void panelBranches() {
        ItemStack worn = sword(3);
        worn.setDamageValue(100);
        inv.setStackInSlot(0, worn);
        // A damaged sword with no ingot keeps the button inactive.
        assertFalse(button().active);
        assertEquals("Add an ingot to continue", panel(0, 0).get(1));
        inv.setStackInSlot(1, new ItemStack(ModItems.REPAIR_INGOT.get()));
        assertTrue(button().active);
        assertEquals(List.of("Diamond Sword +3", "Success: 100%", "Repair: restores full durability", "Attack Damage"),
                panel(0, 0).subList(0, 4));
        // Server XP at 0 still lets the repair go through, and the panel lists no XP line for it.
        sp.experienceLevel = 0;
        screen.mouseClicked(bx, by, 0);
        assertEquals(0, inv.getStackInSlot(3).get(DataComponents.DAMAGE));
        assertEquals(List.of("Repaired to full durability"), lastLines());

        inv.setStackInSlot(0, sword(12));
        inv.setStackInSlot(1, ingot(ModItems.ENHANCEMENT_INGOT.get(), Rarity.COMMON, 1));
        // A COMMON ingot is below the tier that +12 needs.
        assertEquals(List.of("Diamond Sword +12", "Ingot tier too low for this level!", "Attack Damage"), panel(0, 0).subList(0, 3));

        inv.setStackInSlot(1, ingot(ModItems.ENHANCEMENT_INGOT.get(), Rarity.UNCOMMON, 1));
        lp.experienceLevel = 0;
        panel(0, 0);
        // Client XP at 0 draws the XP requirement in red; creative mode then drops the XP line
        // entirely.
        assertEquals(0xFFFF5555, g.draws.stream().filter(d -> "XP Levels: 1".equals(d.text())).findFirst().orElseThrow().color());
        lp.getAbilities().instabuild = true;
        List<String> p = panel(0, 0);
        assertEquals(List.of("Material: 1× Enhancement Ingot", "Success: 30%"), p.subList(1, 3));
        assertTrue(p.stream().noneMatch(l -> l.startsWith("XP")));
    }

    @Test
    void lastResultLinesFollowEnhanceResult() {
        inv.setStackInSlot(3, sword(5));
        send(Status.SUCCESS, List.of(new Change(LIFE_STEAL, 0, 1), new Change(KNOCKBACK, 1, 2)), true, true);
        // The output sword is +5 and the result is a double enhance, so the line reads Lv.3 →
        // Lv.5; a change from 0 shows as "(new)".
        assertEquals(List.of("Double Enhance! Lv.3 → Lv.5", "Life Steal (new)", "Knockback Lv.1 -> Lv.2",
                "Infinite Durability (new)"), lastLines());
        send(Status.SUCCESS, List.of(), false, false);
        assertEquals(List.of("Level up!"), lastLines());
        send(Status.FAIL_LEVEL_DOWN, List.of(), false, false);
        assertEquals(List.of("Failed: level dropped"), lastLines());
        send(Status.FAIL_DESTROYED, List.of(), false, false);
        assertEquals(List.of("Failed: item destroyed"), lastLines());
    }

    void send(Status status, List<Change> changes, boolean infinite, boolean twice) {
        // The packet goes to the server player and, in this process, reaches the open screen
        // before lastLines renders it.
        PacketDistributor.sendToPlayer(sp, new EnhancedAnvilResultPacket(new EnhanceResult(status, changes, infinite, twice)));
    }

    @Test
    void tooltipShowsEnhancementLines() {
        ItemStack s = sword(12, LIFE_STEAL, LIFE_STEAL, KNOCKBACK);
        s.set(DataComponents.UNBREAKABLE, new Unbreakable(true));
        // Blank lines separate base stats, bonuses and the rarity hint; at +12 the next rarity,
        // Rare, needs +20.
        assertEquals(List.of("Diamond Sword +12", "Attack Damage +3.6", "Durability +120", "", "Life Steal +10%",
                "Knockback +0.4", "Infinite Durability", "", "Reach +20 to reach Rare"), tip(s));
    }

    @Test
    void tooltipIngotAndUnenhancedBranches() {
        assertEquals(List.of("Iron Sword"), tip(new ItemStack(Items.IRON_SWORD)));
        assertEquals(List.of("Enhancement Ingot"), tip(ingot(ModItems.ENHANCEMENT_INGOT.get(), null, 1)));
        // An unenhanced sword with a bonus shows no +level, and its hint points at +10 for
        // Uncommon.
        assertEquals(List.of("Diamond Sword", "Knockback +0.4", "", "Reach +10 to reach Uncommon"), tip(sword(0, KNOCKBACK)));
        for (Item item : List.of(ModItems.ENHANCEMENT_INGOT.get(), ModItems.JELLY_INGOT.get())) {
            // A tiered ingot of either kind gets a second line naming its tier, drawn in that
            // tier's colour.
            List<Component> l = lines(ingot(item, Rarity.EPIC, 1));
            assertEquals(2, l.size());
            assertEquals("Epic", l.get(1).getString());
            assertEquals(Rarity.EPIC.color(), l.get(1).getStyle().getColor().getValue());
        }
        assertEquals(List.of("Repair Ingot", "Restores equipment to full durability", "Level & special bonuses are kept"),
                tip(new ItemStack(ModItems.REPAIR_INGOT.get())));
        assertEquals(List.of("Protection Jelly", "Prevents destruction on failed enhancement", "Consumed as an additional material"),
                tip(new ItemStack(ModItems.PROTECTION_JELLY.get())));
    }

    @Test
    void ingotTintsFollowTier() {
        ItemColors colors = Minecraft.getInstance().getItemColors();
        // Tint layer 0 takes the tier colour with alpha forced to opaque, while layer 1 and
        // untiered ingots stay white.
        assertEquals(0xFF000000 | Rarity.EPIC.color(), colors.getColor(ingot(ModItems.ENHANCEMENT_INGOT.get(), Rarity.EPIC, 1), 0));
        assertEquals(0xFF000000 | Rarity.MYTHIC.color(), colors.getColor(ingot(ModItems.JELLY_INGOT.get(), Rarity.MYTHIC, 1), 0));
        assertEquals(0xFFFFFFFF, colors.getColor(ingot(ModItems.ENHANCEMENT_INGOT.get(), Rarity.EPIC, 1), 1));
        assertEquals(0xFFFFFFFF, colors.getColor(ingot(ModItems.JELLY_INGOT.get(), null, 1), 0));
    }
}
