// Stand-in for Minecraft's AbstractContainerScreen (host, not this mod): a centred menu screen drawing background, widgets, slot items, labels.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;

public abstract class AbstractContainerScreen<T extends AbstractContainerMenu> extends Screen implements MenuAccess<T> {
    protected final T menu;
    protected int imageWidth = 176;
    protected int imageHeight = 166;
    protected int leftPos;
    protected int topPos;
    protected int titleLabelX = 8;
    protected int titleLabelY = 6;

    public AbstractContainerScreen(T menu, Inventory playerInventory, Component title) {
        super(title);
        this.menu = menu;
    }

    @Override
    public T getMenu() {
        return menu;
    }

    public int getGuiLeft() {
        return leftPos;
    }

    public int getGuiTop() {
        return topPos;
    }

    @Override
    protected void init() {
        leftPos = (width - imageWidth) / 2;
        topPos = (height - imageHeight) / 2;
    }

    @Override
    public void tick() {
        containerTick();
    }

    protected void containerTick() {
    }

    /** Background, then widgets, then each slot's item, then labels drawn relative to (leftPos, topPos). */
    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        renderBg(graphics, partialTick, mouseX, mouseY);
        super.render(graphics, mouseX, mouseY, partialTick);
        // This stub draws no hovered-slot highlight and no carried item, unlike Minecraft's
        // container screen.
        for (Slot slot : menu.slots) {
            if (slot.hasItem()) {
                graphics.renderItem(slot.getItem(), leftPos + slot.x, topPos + slot.y);
            }
        }
        graphics.offset(leftPos, topPos);
        renderLabels(graphics, mouseX, mouseY);
        graphics.offset(-leftPos, -topPos);
    }

    protected abstract void renderBg(GuiGraphics graphics, float partialTick, int mouseX, int mouseY);

    protected void renderLabels(GuiGraphics graphics, int mouseX, int mouseY) {
        // This stub draws only the title, unlike Minecraft, which also draws the player inventory
        // label.
        graphics.drawString(font, title, titleLabelX, titleLabelY, 0x404040, false);
    }
}
