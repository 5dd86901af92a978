/*
 * A client-only container screen for the enhancement anvil menu. It draws a light anvil area with
 * slot frames and "+"/"=" glyphs, and a dark info panel to its right that previews the left item's
 * next enhancement or repair and shows the menu's last result. The Enhance button only sends a
 * packet to the server. Its active flag is re-read from menu.canEnhance() every container tick,
 * and hovering it shows a requirements tooltip. The panel is drawn top-down: each helper takes a y
 * and returns the y of the next row, so adding or removing a row shifts everything below it.
 */
package com.qualato.equipmentenhancing.client.screen;

import com.qualato.equipmentenhancing.menu.EnhancementAnvilMenu;
import com.qualato.equipmentenhancing.network.EnhancedAnvilButtonPacket;
import com.qualato.equipmentenhancing.util.BonusType;
import com.qualato.equipmentenhancing.util.EnhanceResult;
import com.qualato.equipmentenhancing.util.EnhancementBonus;
import com.qualato.equipmentenhancing.util.EnhancementUtil;
import com.qualato.equipmentenhancing.util.Rarity;

import java.util.List;
import java.util.Optional;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.TextColor;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;
import net.neoforged.neoforge.network.PacketDistributor;

@OnlyIn(Dist.CLIENT)
public class EnhancedAnvilScreen extends AbstractContainerScreen<EnhancementAnvilMenu> {

    /**
     * Size of the anvil area alone; the info panel starts at this width, so the panel's relative x
     * range is 176..326.
     */
    private static final int ANVIL_GUI_WIDTH = 176;
    private static final int ANVIL_GUI_HEIGHT = 166;

    private static final int PANEL_WIDTH = 150;
    private static final int PANEL_X = ANVIL_GUI_WIDTH; // sits just right of the anvil UI
    private static final int PANEL_PADDING_X = 6;
    private static final int PANEL_TOP = 10;
    /**
     * Every text row in the panel advances y by this many pixels; separators add their own
     * spacing.
     */
    private static final int PANEL_LINE_HEIGHT = 10;

    /**
     * Button bounds are relative to leftPos/topPos, so the button covers x 52..124 and y 62..82
     * inside the anvil area.
     */
    private static final int ENHANCE_BUTTON_LEFT = 52;
    private static final int ENHANCE_BUTTON_TOP_MARGIN = 62;
    private static final int ENHANCE_BUTTON_WIDTH = 72;
    private static final int ENHANCE_BUTTON_HEIGHT = 20;

    /**
     * Name and value colours for fixed bonuses, abilities and the last-result section of the
     * panel.
     */
    private static final TextColor COLOR_FIXED_NAME = TextColor.fromRgb(0x9FE1CB);
    private static final TextColor COLOR_FIXED_VALUE = TextColor.fromRgb(0xC0DD97);
    private static final TextColor COLOR_ABILITY_NAME = TextColor.fromRgb(0xF0997B);
    private static final TextColor COLOR_ABILITY_VALUE = TextColor.fromRgb(0xFAC775);
    private static final TextColor COLOR_LAST_ENHANCE_HEADER = TextColor.fromRgb(0x888780);
    private static final TextColor COLOR_LAST_ENHANCE_NAME = TextColor.fromRgb(0x7F77DD);

    /**
     * Placeholder icon painted inside the catalyst slot only while that slot is empty.
     */
    private static final ResourceLocation GREYED_JELLY_TEXTURE =
            ResourceLocation.fromNamespaceAndPath("equipmentenhancing",
                    "textures/gui/protection_jelly_greyed.png");

    /**
     * Created in init(); containerTick dereferences it without a null check, so init must run
     * before the first tick.
     */
    private Button enhanceButton;

    public EnhancedAnvilScreen(EnhancementAnvilMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
        // Widening imageWidth to 176 + 150 = 326 makes the inherited centring in init() place the
        // anvil and panel together as one block.
        this.imageWidth = ANVIL_GUI_WIDTH + PANEL_WIDTH;
        this.imageHeight = ANVIL_GUI_HEIGHT;
    }

    @Override
    protected void init() {
        // super.init() computes leftPos and topPos, which the button bounds below depend on, so it
        // must come first.
        super.init();

        // A new button is built on every init (for example after a resize), and the field is
        // reassigned so later ticks and renders use the current one.
        enhanceButton = addRenderableWidget(
                Button.builder(
                                Component.translatable("gui.equipmentenhancing.enhance"),
                                button -> PacketDistributor.sendToServer(new EnhancedAnvilButtonPacket())
                        )
                        .bounds(
                                leftPos + ENHANCE_BUTTON_LEFT,
                                topPos + ENHANCE_BUTTON_TOP_MARGIN,
                                ENHANCE_BUTTON_WIDTH,
                                ENHANCE_BUTTON_HEIGHT
                        )
                        .build()
        );
    }

    @Override
    public void containerTick() {
        super.containerTick();
        // Re-evaluated every tick so the button greys out as soon as the menu reports it cannot
        // enhance; an inactive button ignores clicks and sends no packet.
        this.enhanceButton.active = menu.canEnhance();
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // The tooltip is drawn after the inherited render so it appears on top of the slots and
        // panel.
        super.render(graphics, mouseX, mouseY, partialTick);

        if (enhanceButton != null && enhanceButton.isHovered()) {
            graphics.renderTooltip(
                    font,
                    buildRequirementsTooltip(),
                    Optional.empty(),
                    mouseX,
                    mouseY
            );
        }
    }

    /**
     * Returns a header, the minimum ingot tier, the Jelly Ingot alternative and the XP cost, or a
     * single hint line when no item is placed.
     */
    private List<Component> buildRequirementsTooltip() {
        ItemStack left = menu.getLeftItem();

        if (left.isEmpty()) {
            return List.of(Component.literal("Place an equipment to enhance")
                    .withStyle(ChatFormatting.GRAY));
        }

        Rarity tier = EnhancementUtil.getRarity(left);
        // The Jelly Ingot count is derived from the item's current enhancement level.
        int jellyIngotCost = EnhancementUtil.getJellyIngotCost(EnhancementUtil.getLevel(left));
        // This is the fixed constant, not menu.getRequiredXpLevels(), and unlike the panel it is
        // shown in creative mode too. A value of 1 reads "1 level", any other value "N levels".
        int xpCost = EnhancementUtil.ANVIL_COST_LEVELS;

        // The text names the item's current rarity tier and is coloured with that tier's colour.
        MutableComponent requirement = Component.literal(
                tier.displayName() + " Enhancement Ingot or above"
        ).withStyle(style -> style.withColor(tier.textColor()));

        MutableComponent jelly = Component.literal("or " + jellyIngotCost + "× Jelly Ingot (100%)")
                .withStyle(ChatFormatting.GRAY);

        MutableComponent xp = Component.literal("XP: " + xpCost + (xpCost == 1 ? " level" : " levels"))
                .withStyle(ChatFormatting.GRAY);

        return List.of(
                Component.literal("Enhance Requirements").withStyle(ChatFormatting.GOLD, ChatFormatting.BOLD),
                requirement,
                jelly,
                xp
        );
    }

    @Override
    protected void renderBg(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
        int left = leftPos;
        int top = topPos;

        // Opaque ARGB fills: light grey for the anvil area, dark grey for the panel, then a 1 px
        // lighter line on the panel's left edge as a divider.
        graphics.fill(left, top, left + ANVIL_GUI_WIDTH, top + ANVIL_GUI_HEIGHT, 0xFFC6C6C6);

        int panelLeft = left + ANVIL_GUI_WIDTH;
        int panelRight = left + imageWidth;
        graphics.fill(panelLeft, top, panelRight, top + ANVIL_GUI_HEIGHT, 0xFF232323);
        graphics.fill(panelLeft, top, panelLeft + 1, top + ANVIL_GUI_HEIGHT, 0xFF3D3D3D);

        // Frames are drawn for every slot in the menu, player inventory slots included, since no
        // texture supplies them.
        for (Slot slot : menu.slots) {
            renderSlotBackground(graphics, left + slot.x, top + slot.y);
        }

        // Slot index 2 is the catalyst slot. The 16x16 icon is offset by 1 px to sit inside the
        // 18x18 frame, and it is only drawn while the catalyst stack is empty.
        Slot jellySlot = menu.getSlot(2);
        if (menu.getCatalystItem().isEmpty()) {
            graphics.blit(
                    GREYED_JELLY_TEXTURE,
                    left + jellySlot.x + 1,
                    top + jellySlot.y + 1,
                    0, 0,
                    16, 16,
                    16, 16
            );
        }
    }

    private void renderSlotBackground(GuiGraphics graphics, int x, int y) {
        // Bevelled 18x18 frame: a mid-grey fill, dark 1 px top and left edges, and white 1 px
        // bottom and right edges for an inset look.
        graphics.fill(x, y, x + 18, y + 18, 0xFF8B8B8B);
        graphics.fill(x, y, x + 18, y + 1, 0xFF373737);
        graphics.fill(x, y, x + 1, y + 18, 0xFF373737);
        graphics.fill(x, y + 17, x + 18, y + 18, 0xFFFFFFFF);
        graphics.fill(x + 17, y, x + 18, y + 18, 0xFFFFFFFF);
    }

    @Override
    protected void renderLabels(GuiGraphics graphics, int mouseX, int mouseY) {
        // These positions are relative to the screen's leftPos/topPos. Overriding this method also
        // leaves out the default title and inventory labels.
        renderSlotOperators(graphics);
        renderCatalystLabel(graphics);
        renderInfoPanel(graphics);
    }

    private void renderSlotOperators(GuiGraphics graphics) {
        Slot leftSlot = menu.getSlot(0);
        Slot rightSlot = menu.getSlot(1);
        Slot outputSlot = menu.getSlot(3);

        // Centres text vertically in an 18 px slot; with a 9 px line height the offset is (18 - 9)
        // / 2 = 4.
        int operatorY = leftSlot.y + (18 - font.lineHeight) / 2;

        // Midpoint of the gap between one slot's right edge and the next slot's left edge. For
        // example, slots at x 27 and 76 give (27 + 18 + 76) / 2 = 60, and the glyph is then
        // shifted left by half its width.
        int plusX = (leftSlot.x + 18 + rightSlot.x) / 2;
        int equalsX = (rightSlot.x + 18 + outputSlot.x) / 2;

        graphics.drawString(font, "+", plusX - font.width("+") / 2, operatorY, 0xFF303030, false);
        graphics.drawString(font, "=", equalsX - font.width("=") / 2, operatorY, 0xFF303030, false);
    }

    private void renderCatalystLabel(GuiGraphics graphics) {
        Slot catalystSlot = menu.getSlot(2);

        Component label = Component.translatable("gui.equipmentenhancing.additional_material");

        // The label starts 5 px past the catalyst slot's right edge and is centred vertically the
        // same way as the operators.
        int labelX = catalystSlot.x + 18 + 5;
        int labelY = catalystSlot.y + (18 - font.lineHeight) / 2;

        graphics.drawString(font, label, labelX, labelY, 0x555555, false);
    }

    /**
     * Panel layout: item name, preview rows, separator, fixed bonus rows, separator, abilities,
     * separator, and the last-result section. x starts 6 px inside the panel, at 182.
     */
    private void renderInfoPanel(GuiGraphics graphics) {
        ItemStack left = menu.getLeftItem();

        int x = PANEL_X + PANEL_PADDING_X;
        int y = PANEL_TOP;

        // With no item there is nothing to preview, so only the placeholder name, one separator
        // and the last result are drawn.
        if (left.isEmpty()) {
            graphics.drawString(
                    font,
                    Component.translatable("gui.equipmentenhancing.panel_name_empty").withStyle(ChatFormatting.GRAY),
                    x,
                    y,
                    0xFFFFFFFF,
                    false
            );
            // Enhancing and repairing empty this slot, so the last result still shows below.
            renderLastEnhanceSection(graphics, x, drawSeparator(graphics, x, y + PANEL_LINE_HEIGHT));
            return;
        }

        graphics.drawString(font, left.getHoverName(), x, y, 0xFFFFFFFF, false);
        // Two extra pixels separate the item name from the preview rows.
        y += PANEL_LINE_HEIGHT + 2;

        y = renderPreview(graphics, x, y, left);
        y = drawSeparator(graphics, x, y);

        // Each fixed bonus takes one row, with its name on the left and its value right-aligned.
        for (EnhancementUtil.AttributeLine bonusEntry : EnhancementUtil.getFixedBonusEntries(left)) {
            y = drawKeyValue(graphics, x, y, bonusEntry.name(), COLOR_FIXED_NAME, bonusEntry.value(), COLOR_FIXED_VALUE);
        }

        y = drawSeparator(graphics, x, y);

        List<EnhancementBonus> abilities = EnhancementUtil.getBonuses(left);

        // A placeholder row keeps the section from collapsing when the item has no abilities.
        if (abilities.isEmpty()) {
            graphics.drawString(
                    font,
                    Component.translatable("gui.equipmentenhancing.panel_no_abilities").withStyle(ChatFormatting.GRAY),
                    x,
                    y,
                    0xFFFFFFFF,
                    false
            );
            y += PANEL_LINE_HEIGHT;
        } else {
            for (EnhancementBonus ability : abilities) {
                y = drawKeyValue(
                        graphics,
                        x,
                        y,
                        EnhancementUtil.getBonusName(ability.type()),
                        COLOR_ABILITY_NAME,
                        EnhancementUtil.getBonusValue(ability),
                        COLOR_ABILITY_VALUE
                );
            }
        }

        y = drawSeparator(graphics, x, y);
        renderLastEnhanceSection(graphics, x, y);
    }

    /**
     * Draws the header row, then the last result starting one row lower.
     */
    private void renderLastEnhanceSection(GuiGraphics graphics, int x, int y) {
        graphics.drawString(
                font,
                Component.translatable("gui.equipmentenhancing.last_enhance").withStyle(
                        style -> style.withColor(COLOR_LAST_ENHANCE_HEADER)
                ),
                x,
                y,
                0xFFFFFFFF,
                false
        );

        y += PANEL_LINE_HEIGHT;
        renderLastEnhance(graphics, x, y);
    }

    /**
     * Draws the key at x and right-aligns the value to the panel's inner right edge, 176 + 150 - 6
     * = 320; a 30 px wide value starts at 290. An empty value draws only the key. It always
     * returns y + 10.
     */
    private int drawKeyValue(
            GuiGraphics graphics,
            int x,
            int y,
            String key,
            TextColor keyColor,
            String value,
            TextColor valueColor
    ) {
        Component keyComponent = Component.literal(key).withStyle(
                style -> style.withColor(keyColor)
        );

        graphics.drawString(font, keyComponent, x, y, 0xFFFFFFFF, false);

        if (!value.isEmpty()) {
            int valueRight = PANEL_X + PANEL_WIDTH - PANEL_PADDING_X;
            // Width is measured on the unstyled literal; the style below only adds colour, so the
            // width is the same.
            int valueWidth = font.width(Component.literal(value));
            graphics.drawString(
                    font,
                    Component.literal(value).withStyle(style -> style.withColor(valueColor)),
                    valueRight - valueWidth,
                    y,
                    0xFFFFFFFF,
                    false
            );
        }

        return y + PANEL_LINE_HEIGHT;
    }

    /**
     * Chooses one of four previews. Repair intent is checked first and wins over enhancement
     * intent. With no enhancement intent it shows a hint, and with a too-low ingot tier it shows
     * one red row. Otherwise it shows the cost, chance and gain rows. It returns the y below the
     * last row drawn.
     */
    private int renderPreview(GuiGraphics graphics, int x, int y, ItemStack left) {
        if (menu.hasRepairIntent()) {
            // Repairs are always shown with a fixed 100 success value.
            graphics.drawString(
                    font,
                    Component.translatable(
                            "gui.equipmentenhancing.success",
                            100
                    ).withStyle(ChatFormatting.GOLD),
                    x,
                    y,
                    0xFFFFFFFF,
                    false
            );
            y += PANEL_LINE_HEIGHT;

            graphics.drawString(
                    font,
                    Component.translatable("gui.equipmentenhancing.next_repair").withStyle(ChatFormatting.WHITE),
                    x,
                    y,
                    0xFFFFFFFF,
                    false
            );
            y += PANEL_LINE_HEIGHT;

            return y;
        }

        if (!menu.hasEnhancementIntent()) {
            graphics.drawString(
                    font,
                    Component.translatable("gui.equipmentenhancing.add_ingot").withStyle(ChatFormatting.GRAY),
                    x,
                    y,
                    0xFFFFFFFF,
                    false
            );
            y += PANEL_LINE_HEIGHT;

            return y;
        }

        ItemStack right = menu.getRightItem();

        // The next level and its rarity are worked out here but are only used in the final rows of
        // the full preview.
        int currentLevel = EnhancementUtil.getLevel(left);
        int nextLevel = currentLevel + 1;
        Rarity nextRarity = Rarity.fromLevel(nextLevel);

        if (menu.isIngotTierTooLow()) {
            graphics.drawString(
                    font,
                    Component.translatable("gui.equipmentenhancing.ingot_tier_too_low")
                            .withStyle(ChatFormatting.RED),
                    x,
                    y,
                    0xFFFFFFFF,
                    false
            );
            y += PANEL_LINE_HEIGHT;
            return y;
        }

        int requiredIngots = menu.getRequiredIngotCount();
        // The count row turns red when the right stack holds fewer ingots than the menu requires.
        boolean ingotOk = right.getCount() >= requiredIngots;

        graphics.drawString(
                font,
                Component.translatable(
                        "gui.equipmentenhancing.required_material",
                        requiredIngots,
                        right.getHoverName().getString()
                ).withStyle(ingotOk ? ChatFormatting.GRAY : ChatFormatting.RED),
                x,
                y,
                0xFFFFFFFF,
                false
        );
        y += PANEL_LINE_HEIGHT;

        // The XP row is omitted for players with instabuild (creative), so the rows below it move
        // up one line.
        if (!minecraft.player.getAbilities().instabuild) {
            int requiredXp = menu.getRequiredXpLevels();
            boolean xpOk = minecraft.player.experienceLevel >= requiredXp;

            graphics.drawString(
                    font,
                    Component.translatable("gui.equipmentenhancing.required_xp", requiredXp)
                            .withStyle(xpOk ? ChatFormatting.GRAY : ChatFormatting.RED),
                    x,
                    y,
                    0xFFFFFFFF,
                    false
            );
            y += PANEL_LINE_HEIGHT;
        }

        // This row appears only when the menu reports the current enhancement consumes protection
        // jelly. It turns red when the catalyst stack is short.
        if (menu.usesProtectionJelly()) {
            int requiredJellies = menu.getRequiredProtectionJellies();
            ItemStack catalyst = menu.getCatalystItem();
            boolean jellyOk = catalyst.getCount() >= requiredJellies;

            graphics.drawString(
                    font,
                    Component.translatable(
                            "gui.equipmentenhancing.required_protection",
                            requiredJellies
                    ).withStyle(jellyOk ? ChatFormatting.GRAY : ChatFormatting.RED),
                    x,
                    y,
                    0xFFFFFFFF,
                    false
            );
            y += PANEL_LINE_HEIGHT;
        }

        // The success percentage is taken as computed by the menu; the screen does not recompute
        // it.
        int success = menu.getEffectiveSuccessChance();

        graphics.drawString(
                font,
                Component.translatable("gui.equipmentenhancing.success", success)
                        .withStyle(ChatFormatting.GOLD),
                x,
                y,
                0xFFFFFFFF,
                false
        );
        y += PANEL_LINE_HEIGHT;

        // The tier bonus is a fraction. For example, 0.15 is shown as "+15%" via Math.round(0.15 *
        // 100). The row is drawn only for a positive bonus.
        Rarity ingotRarity = EnhancementUtil.getIngotTier(menu.getRightItem());
        double tierBonus = EnhancementUtil.getTierBonus(ingotRarity, currentLevel);

        if (tierBonus > 0) {
            graphics.drawString(
                    font,
                    Component.literal("+" + Math.round(tierBonus * 100) + "% (higher tier ingot)")
                            .withStyle(ChatFormatting.GREEN),
                    x,
                    y,
                    0xFFFFFFFF,
                    false
            );
            y += PANEL_LINE_HEIGHT;
        }

        // The next level number in white, then two spaces, then the rarity name for that level in
        // its own colour.
        Component nextLevelLine = Component.translatable("gui.equipmentenhancing.next_level", nextLevel)
                .withStyle(ChatFormatting.WHITE)
                .append(Component.literal("  ").withStyle(ChatFormatting.GRAY))
                .append(Component.literal(nextRarity.displayName())
                        .withStyle(style -> style.withColor(nextRarity.textColor())));

        graphics.drawString(font, nextLevelLine, x, y, 0xFFFFFFFF, false);
        y += PANEL_LINE_HEIGHT;

        graphics.drawString(
                font,
                buildStatLine(left).withStyle(ChatFormatting.GRAY),
                x,
                y,
                0xFFFFFFFF,
                false
        );
        y += PANEL_LINE_HEIGHT;

        return y;
    }

    /**
     * Summarises the per-level stat gains for the item's equipment category. An unknown (null)
     * category spells out "Durability", while the switch's default case uses "DUR".
     */
    private MutableComponent buildStatLine(ItemStack stack) {
        BonusType.EquipmentCategory category = BonusType.getCategory(stack);

        if (category == null) {
            return Component.literal("+" + EnhancementUtil.DURABILITY_PER_LEVEL + " Durability");
        }

        // Melee weapons and axes show damage, the four armour slots show armour/toughness, and
        // every other category shows durability only.
        return switch (category) {
            case MELEE_WEAPON, AXE ->
                    Component.literal(
                            "Melee +" + EnhancementUtil.decimal(EnhancementUtil.DAMAGE_BONUS_PER_LEVEL)
                                    + " DMG · +" + EnhancementUtil.DURABILITY_PER_LEVEL + " DUR"
                    );

            case HEAD_ARMOR, CHEST_ARMOR, LEG_ARMOR, FOOT_ARMOR ->
                    Component.literal(
                            "Armor/Tough +" + EnhancementUtil.decimal(EnhancementUtil.ARMOR_BONUS_PER_LEVEL)
                                    + " · +" + EnhancementUtil.DURABILITY_PER_LEVEL + " DUR"
                    );

            default -> Component.literal("+" + EnhancementUtil.DURABILITY_PER_LEVEL + " DUR");
        };
    }

    private int drawSeparator(GuiGraphics graphics, int x, int y) {
        int lineY = y + 2;
        graphics.fill(x, lineY, x + PANEL_WIDTH - PANEL_PADDING_X * 2, lineY + 1, 0xFF454545);
        return lineY + 4;
    }

    private void renderLastEnhance(GuiGraphics graphics, int x, int y) {
        // A null result means nothing has been recorded yet, shown as a single dash.
        EnhanceResult result = menu.getLastResult();

        if (result == null) {
            graphics.drawString(
                    font,
                    Component.literal("-").withStyle(ChatFormatting.GRAY),
                    x,
                    y,
                    0xFFFFFFFF,
                    false
            );
            return;
        }

        switch (result.status()) {
            case SUCCESS -> {
                int currentY = y;

                // The level range is read from the current output item. If the output is at level
                // 7, the text shows 5 to 7.
                if (result.doubleEnhanced()) {
                    int newLevel = EnhancementUtil.getLevel(menu.getOutputItem());
                    graphics.drawString(
                            font,
                            Component.translatable(
                                    "gui.equipmentenhancing.double_enhance",
                                    newLevel - 2,
                                    newLevel
                            ).withStyle(ChatFormatting.AQUA),
                            x,
                            currentY,
                            0xFFFFFFFF,
                            false
                    );
                    currentY += PANEL_LINE_HEIGHT;
                }

                List<EnhanceResult.Change> changes = result.changes();

                // The plain level-up message is used only when there are no bonus changes, no new
                // infinite durability and no double enhance. It returns early because nothing else
                // follows.
                if (changes.isEmpty() && !result.infiniteDurability() && !result.doubleEnhanced()) {
                    graphics.drawString(
                            font,
                            Component.translatable("gui.equipmentenhancing.level_up").withStyle(ChatFormatting.GREEN),
                            x,
                            currentY,
                            0xFFFFFFFF,
                            false
                    );
                    return;
                }

                // Each bonus change takes one row, below the double-enhance row if that was drawn.
                for (EnhanceResult.Change change : changes) {
                    graphics.drawString(font, buildChangeLine(change), x, currentY, 0xFFFFFFFF, false);
                    currentY += PANEL_LINE_HEIGHT;
                }

                // This flag is drawn last, after any change rows.
                if (result.infiniteDurability()) {
                    graphics.drawString(
                            font,
                            Component.literal("Infinite Durability (new)").withStyle(ChatFormatting.LIGHT_PURPLE),
                            x,
                            currentY,
                            0xFFFFFFFF,
                            false
                    );
                }
            }

            // Failures and repairs each draw a single row at the section's starting y.
            case FAIL_LEVEL_DOWN -> graphics.drawString(
                    font,
                    Component.translatable("gui.equipmentenhancing.enhance_failed_level")
                            .withStyle(ChatFormatting.RED),
                    x,
                    y,
                    0xFFFFFFFF,
                    false
            );

            case FAIL_DESTROYED -> graphics.drawString(
                    font,
                    Component.translatable("gui.equipmentenhancing.enhance_failed_destroyed")
                            .withStyle(ChatFormatting.RED),
                    x,
                    y,
                    0xFFFFFFFF,
                    false
            );

            case REPAIR -> graphics.drawString(
                    font,
                    Component.translatable("gui.equipmentenhancing.repaired").withStyle(ChatFormatting.GREEN),
                    x,
                    y,
                    0xFFFFFFFF,
                    false
            );
        }
    }

    /**
     * An oldLevel of 0 marks a bonus that was just gained and reads "Name (new)". Otherwise it
     * shows the level step, for example "Name Lv.1 -> Lv.2".
     */
    private Component buildChangeLine(EnhanceResult.Change change) {
        MutableComponent line = Component.literal(EnhancementUtil.getBonusName(change.type()))
                .withStyle(style -> style.withColor(COLOR_LAST_ENHANCE_NAME));

        if (change.oldLevel() == 0) {
            return line.append(Component.literal(" (new)").withStyle(style -> style.withColor(COLOR_FIXED_VALUE)));
        }

        return line.append(
                Component.literal(" Lv." + change.oldLevel() + " -> Lv." + change.newLevel())
                        .withStyle(ChatFormatting.GRAY)
        );
    }
}
